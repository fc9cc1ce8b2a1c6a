#!/usr/bin/env python3
"""Stand-in for the CIH server, used by the app's tests and its local start command.

This is NOT the real server. It speaks the same XML-RPC-over-HTTP-POST protocol the app uses
(POST <baseUrl>/upload_scanlist.php, values Base64-encoded inside <string>), answers from the
seed file (stubs/cih_seed.json) and keeps its state (PINs, check-ins, messages, push tokens,
uploaded logs) in a SQLite file under the --state directory.

    python3 stubs/cih_server.py --port 0 --state DIR

The first line on stdout is "PORT <n>"; the server then runs until killed. Python 3 standard
library only. See stubs/README.md.
"""

import argparse
import base64
import binascii
import datetime
import hashlib
import json
import os
import re
import secrets
import sqlite3
import struct
import sys
import tempfile
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from xml.etree import ElementTree as ET
from xml.sax.saxutils import escape

try:
    from zoneinfo import ZoneInfo
except ImportError:  # pragma: no cover
    ZoneInfo = None

DATE_FMT = "%Y-%m-%d %H:%M:%S"
MAX_BODY = 64 * 1024 * 1024
HERE = os.path.dirname(os.path.abspath(__file__))

# Method name -> accepted protocol versions (the plain, not encoded, first param).
VERSIONS = {
    "cih.sendPIN": {"1.0"},
    "cih.verifyPIN": {"1.0"},
    "iscanlist.getFileList": {"7.0"},
    "iscanlist.download": {"7.0", "3.0"},
    "iscanlist.persistData": {"2.4"},
    "cih.getAttendeeStatus": {"1.0"},
    "cih.sendSMS": {"1.0"},
    "cih.getPicture": {"2.0"},
    "cih.getPictureInfo": {"2.0"},
    "iscanlist.registerDeviceId": {"3.1"},
}

# Names of the database files and the tables/columns the app reads: the companion object of
# LocalDBDataSource (and the queries built from it). The app saves each listed file as
# <externalFiles>/roster/<fileName>, which is where FileManager's employeeDBPath, sessionDBPath,
# recordDBPath and equipmentStatusDBPath point.
EMPLOYEE_DB = "Employee_DB_TimeTrack.sql"
SESSION_DB = "SessionListDB.sql"
RECORDS_DB = "RecordsDB.sql"
EQUIPMENT_DB = "Equipment.sql"  # opened as roster/<dbName>.sql, so the app's dbName is "Equipment"
EQUIPMENT_STATUS_DB = "EquipmentStatus.sql"

EMPLOYEE_TABLE = "main"
VISIBILITY_TABLE = "columns_visibility"
EVENT_TABLE = "Sessions"
ROSTER_TABLE = "Session_Roster"
GEOFENCE_TABLE = "Geofencing"
PROMPT_TABLE = "Custom_Prompts"
RECORDS_TABLE = "Scans"
EQUIPMENT_TABLE = "main"

EMP_COLS = ["Badge_ID", "Name", "First_Name", "Email", "Status", "Phone", "Notes", "Title", "Company",
            "Department", "Employee_Number", "Picture_URL"]
VISIBILITY_COLS = ["header", "display", "display_in_checkin"]
ROSTER_COLS = ["Session_ID", "Badge_ID", "Name", "First_Name", "Title", "Department", "Employee_Number",
               "Company", "Email", "Phone", "Notes", "Status", "Picture_URL"]
EVENT_COLS = ["Session_ID", "Session_Name", "Start_Datetime", "Close_Datetime", "Timezone", "Timezone_Name",
              "Require_Check_Out", "Walkup", "Lateness", "Type", "Assigned", "Hidden", "Roster_Member_App",
              "Require_Pin", "Pin_Code", "custom_prompt_id", "Auto_Checkout_Interval", "geofence_id",
              "Occupancy_Limit", "Record_GPS"]
GEOFENCE_COLS = ["geofence_id", "name", "type", "coordinates"]
PROMPT_COLS = ["custom_prompt_id", "name", "text_prompt", "user_input", "input_parameters", "placement"]
# Same columns, order and types as LocalDBDataSource.createRecordsDB.
RECORD_COLS = ["Badge_ID", "Email", "Timestamp", "Class_Name", "Organization_ID", "Session_ID", "Walkup",
               "Late", "Rejected", "custom_prompt_id", "custom_prompt_response", "Message", "Uploaded", "location"]
EQUIPMENT_COLS = ["Item_ID", "Name", "Type", "Serial_Number"]
EQUIPMENT_STATUS_COLS = ["Item_ID", "Status"]


class RpcError(Exception):
    """Answered as a string param "Error: <text>" (HTTP 200), or with http status for raw-body methods."""

    def __init__(self, text, http_status=None):
        super().__init__(text)
        self.text = text if text.startswith("Error") else "Error: " + text
        self.http_status = http_status


# ----------------------------------------------------------------------------------------------
# small helpers

def b64_text(value, what):
    s = re.sub(r"\s+", "", value or "")
    s += "=" * (-len(s) % 4)
    try:
        return base64.b64decode(s, validate=True).decode("utf-8")
    except (binascii.Error, ValueError, UnicodeDecodeError):
        raise RpcError("%s is not valid Base64" % what, 400)


def xml_string_response(text):
    return ('<?xml version="1.0"?>\n<methodResponse>\n<params>\n<param><value><string>%s</string></value>'
            '</param>\n</params>\n</methodResponse>\n' % escape(text)).encode("utf-8")


def xml_file_list_response(files):
    out = ['<?xml version="1.0"?>\n<methodResponse>\n<params>\n<param><value><array><data>\n']
    for f in files:
        out.append("<value><struct>\n")
        for name, kind, val in (("fileName", "string", f["name"]), ("fileSize", "int", f["size"]),
                                ("md5", "string", f["md5"]), ("changes", "int", 0),
                                ("modificationDate", "string", f["mtime"]), ("active", "int", 1)):
            out.append("<member><name>%s</name><value><%s>%s</%s></value></member>\n"
                       % (name, kind, escape(str(val)), kind))
        out.append("</struct></value>\n")
    out.append("</data></array></value></param>\n</params>\n</methodResponse>\n")
    return "".join(out).encode("utf-8")


def parse_value(v):
    kids = list(v)
    if not kids:
        return v.text or ""
    k = kids[0]
    if k.tag in ("string", "int", "i4", "double", "boolean", "base64", "dateTime.iso8601"):
        return k.text or ""
    if k.tag == "array":
        return [parse_value(x) for x in k.findall("./data/value")]
    if k.tag == "struct":
        return {m.findtext("name"): parse_value(m.find("value")) for m in k.findall("member")}
    raise RpcError("unsupported value type <%s>" % k.tag)


def parse_method_call(body):
    if b"<!DOCTYPE" in body or b"<!ENTITY" in body:
        raise RpcError("DOCTYPE is not allowed")
    try:
        root = ET.fromstring(body)
    except ET.ParseError as e:
        raise RpcError("malformed XML request (%s)" % e)
    if root.tag != "methodCall" or not (root.findtext("methodName") or "").strip():
        raise RpcError("request is not an XML-RPC methodCall")
    params = [parse_value(p.find("value")) if p.find("value") is not None else ""
              for p in root.findall("./params/param")]
    return root.findtext("methodName").strip(), params


def solid_png(rgb, size=64):
    raw = b"".join(b"\x00" + bytes(rgb) * size for _ in range(size))

    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xffffffff)

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def zone(name):
    if ZoneInfo is not None and name:
        try:
            return ZoneInfo(name)
        except Exception:
            pass
    return datetime.timezone.utc


def offset_text(dt):
    off = int(dt.utcoffset().total_seconds() // 60)
    sign = "-" if off < 0 else "+"
    return "%s%02d:%02d" % (sign, abs(off) // 60, abs(off) % 60)


# ----------------------------------------------------------------------------------------------
# seed data and the database files built from it

class Seed:
    def __init__(self, path, files_dir):
        with open(path, encoding="utf-8") as f:
            self.data = json.load(f)
        self.orgs = {o["org_id"]: o for o in self.data["orgs"]}
        self.files_dir = files_dir
        self.anchor = datetime.datetime.now(datetime.timezone.utc).replace(second=0, microsecond=0)
        self.files = {org_id: self._build_files(org) for org_id, org in self.orgs.items()}

    def employee(self, org_id, email):
        org = self.orgs.get(org_id)
        if org is None:
            return None
        for e in org["employees"]:
            if e["email"].lower() == email.strip().lower():
                return e
        return None

    def event(self, org_id, event_id):
        for ev in self.orgs[org_id]["events"]:
            if ev["id"] == event_id:
                return ev
        return None

    def event_times(self, ev):
        tz = zone(ev.get("timezone_name"))
        start = (self.anchor + datetime.timedelta(minutes=ev.get("start_offset_min", 0))).astimezone(tz)
        end = start + datetime.timedelta(minutes=ev.get("duration_min", 60))
        return start, end, tz

    # -- building ------------------------------------------------------------------------------
    def _build_files(self, org):
        d = os.path.join(self.files_dir, org["org_id"])
        os.makedirs(d, exist_ok=True)
        builders = [(EMPLOYEE_DB, self._employee_db), (SESSION_DB, self._session_db),
                    (EQUIPMENT_DB, self._equipment_db), (EQUIPMENT_STATUS_DB, self._equipment_status_db)]
        if self.data.get("serve_records_db", True):
            builders.insert(2, (RECORDS_DB, self._records_db))
        files = {}
        mtime = datetime.datetime.now().strftime(DATE_FMT)
        for name, build in builders:
            path = os.path.join(d, name)
            if os.path.exists(path):
                os.remove(path)
            con = sqlite3.connect(path)
            build(con, org)
            con.commit()
            con.close()
            with open(path, "rb") as f:
                blob = f.read()
            files[name] = {"name": name, "path": path, "size": len(blob),
                           "md5": hashlib.md5(blob).hexdigest(), "mtime": mtime}
        return files

    @staticmethod
    def _table(con, name, cols, rows, id_col="N", id_type="INTEGER PRIMARY KEY", col_type="TEXT"):
        defs = (['"%s" %s' % (id_col, id_type)] if id_col else []) + ['"%s" %s' % (c, col_type) for c in cols]
        con.execute('CREATE TABLE "%s" (%s)' % (name, ", ".join(defs)))
        con.executemany('INSERT INTO "%s" (%s) VALUES (%s)' % (name, ", ".join('"%s"' % c for c in cols),
                                                               ", ".join("?" * len(cols))), rows)

    def _roster_rows(self, org):
        by_badge = {e["badge_id"]: e for e in org["employees"]}
        rows = []
        for ev in org["events"]:
            for badge in ev.get("roster", []):
                e = by_badge[badge]
                rows.append([ev["id"], badge, e["name"], e.get("first_name", ""), e.get("title", ""),
                             e.get("department", ""), e.get("employee_number", ""), e.get("company", ""),
                             e["email"], e.get("phone", ""), e.get("notes", ""), e.get("status", "Active"),
                             e.get("pic", "")])
        return rows

    def _employee_db(self, con, org):
        rows = [[e["badge_id"], e["name"], e.get("first_name", ""), e["email"], e.get("status", "Active"),
                 e.get("phone", ""), e.get("notes", ""), e.get("title", ""), e.get("company", ""),
                 e.get("department", ""), e.get("employee_number", ""), e.get("pic", "")]
                for e in org["employees"]]
        self._table(con, EMPLOYEE_TABLE, EMP_COLS, rows)
        # A copy of the roster: LocalDBDataSource.foundAttendeeInClassEmployeeDB reads it from the employee DB.
        self._table(con, ROSTER_TABLE, ROSTER_COLS, self._roster_rows(org))
        shown = set(self.data.get("visible_employee_fields", EMP_COLS))
        self._table(con, VISIBILITY_TABLE, VISIBILITY_COLS,
                    [[c, "1" if c in shown else "0", "1" if c in shown else "0"] for c in EMP_COLS])

    def _session_db(self, con, org):
        rows = []
        for ev in org["events"]:
            start, end, tz = self.event_times(ev)
            rows.append([ev["id"], ev["name"], start.strftime(DATE_FMT), end.strftime(DATE_FMT),
                         offset_text(start), ev.get("timezone_name", "UTC"), ev.get("require_check_out", "0"),
                         ev.get("walkup", "0"), ev.get("lateness", "0"), ev.get("type", "Session"), "Yes",
                         ev.get("hidden", "0"), ev.get("hidden_in_app", ""), ev.get("require_pin", "0"),
                         ev.get("pin_code", ""), ev.get("custom_prompt_id", ""),
                         ev.get("auto_checkout_interval", ""), ev.get("geofence_id", ""),
                         ev.get("occupancy_limit", ""), ev.get("record_gps", "0")])
        self._table(con, EVENT_TABLE, EVENT_COLS, rows, id_col=None)
        self._table(con, ROSTER_TABLE, ROSTER_COLS, self._roster_rows(org))
        self._table(con, GEOFENCE_TABLE, GEOFENCE_COLS,
                    [[g["id"], g["name"], g["type"], g["coordinates"]] for g in org.get("geofences", [])], None)
        self._table(con, PROMPT_TABLE, PROMPT_COLS,
                    [[p["id"], p["name"], p["text_prompt"], p["user_input"], p.get("input_parameters", ""),
                      p.get("placement", "")] for p in org.get("custom_prompts", [])], None)

    def _records_db(self, con, org):
        self._table(con, RECORDS_TABLE, RECORD_COLS, [], id_type="INTEGER PRIMARY KEY AUTOINCREMENT",
                    col_type="VARCHAR")

    def _equipment_db(self, con, org):
        self._table(con, EQUIPMENT_TABLE, EQUIPMENT_COLS,
                    [[q["item_id"], q["name"], q.get("type", ""), q.get("serial_number", "")]
                     for q in org.get("equipment", [])])

    def _equipment_status_db(self, con, org):
        self._table(con, EQUIPMENT_TABLE, EQUIPMENT_STATUS_COLS,
                    [[q["item_id"], q.get("status", "")] for q in org.get("equipment", [])])


# ----------------------------------------------------------------------------------------------
# state kept between requests

class State:
    SCHEMA = """
    CREATE TABLE IF NOT EXISTS pins (org TEXT, email TEXT, pin TEXT, created TEXT, PRIMARY KEY (org, email));
    CREATE TABLE IF NOT EXISTS verifications (id INTEGER PRIMARY KEY, org TEXT, email TEXT, device TEXT, at TEXT);
    CREATE TABLE IF NOT EXISTS scans (id INTEGER PRIMARY KEY, org TEXT, email TEXT, badge TEXT, event_id TEXT,
        timestamp TEXT, action TEXT, device TEXT, late TEXT, walkup TEXT, location TEXT, custom_prompt_id TEXT,
        custom_prompt_response TEXT, rows_json TEXT, received TEXT);
    CREATE TABLE IF NOT EXISTS messages (id INTEGER PRIMARY KEY, org TEXT, email TEXT, device TEXT, message TEXT,
        received TEXT);
    CREATE TABLE IF NOT EXISTS tokens (org TEXT, email TEXT, device TEXT, token TEXT, updated TEXT,
        PRIMARY KEY (org, email, device));
    CREATE TABLE IF NOT EXISTS uploads (id INTEGER PRIMARY KEY, filename TEXT, stored_path TEXT, size INTEGER,
        login TEXT, device TEXT, username TEXT, app_name TEXT, received TEXT);
    """

    def __init__(self, state_dir):
        self.dir = state_dir
        self.lock = threading.Lock()
        self.db = sqlite3.connect(os.path.join(state_dir, "state.db"), check_same_thread=False)
        self.db.row_factory = sqlite3.Row
        self.db.executescript(self.SCHEMA)

    def run(self, sql, args=()):
        with self.lock:
            cur = self.db.execute(sql, args)
            self.db.commit()
            return cur.lastrowid

    def query(self, sql, args=()):
        with self.lock:
            return [dict(r) for r in self.db.execute(sql, args).fetchall()]

    def dump(self):
        return {t: self.query("SELECT * FROM %s" % t)
                for t in ("pins", "verifications", "scans", "messages", "tokens", "uploads")}


def now_text():
    return datetime.datetime.now().strftime(DATE_FMT)


# ----------------------------------------------------------------------------------------------
# the methods

class Cih:
    def __init__(self, seed, state):
        self.seed = seed
        self.state = state

    def dispatch(self, method, params):
        handler = getattr(self, "m_" + method.replace(".", "_"), None)
        if handler is None or method not in VERSIONS:
            raise RpcError("Unknown method %s" % method)
        if not params or not isinstance(params[0], str) or params[0] not in VERSIONS[method]:
            raise RpcError("Unsupported version %r for %s" % (params[0] if params else None, method), 400)
        return handler(params)

    # -- shared checks ---------------------------------------------------------------------------
    @staticmethod
    def args(params, count, names, http_status=None):
        if len(params) != count or not all(isinstance(p, str) for p in params[1:count]):
            raise RpcError("expected %d string params, got %d" % (count, len(params)), http_status)
        return [b64_text(p, n) for p, n in zip(params[1:], names)]

    def account(self, org_id, email, http_status=None):
        emp = self.seed.employee(org_id.strip(), email)
        if emp is None:
            raise RpcError("Unknown organization ID or email", http_status)
        if emp.get("status", "Active").lower() != "active":
            raise RpcError("Account is not active", http_status)
        return org_id.strip(), emp

    # -- PIN -------------------------------------------------------------------------------------
    def m_cih_sendPIN(self, params):
        org_id, email = self.args(params, 3, ["orgID", "email"])
        org_id, emp = self.account(org_id, email)
        pin = "%05d" % secrets.randbelow(100000)
        self.state.run("INSERT OR REPLACE INTO pins VALUES (?, ?, ?, ?)", (org_id, emp["email"], pin, now_text()))
        print("PIN org=%s email=%s pin=%s" % (org_id, emp["email"], pin), file=sys.stderr, flush=True)
        return xml_string_response("Success")

    def m_cih_verifyPIN(self, params):
        org_id, email, pin, device = self.args(params, 5, ["orgID", "email", "PIN", "deviceID"])
        org_id, emp = self.account(org_id, email)
        rows = self.state.query("SELECT pin, created FROM pins WHERE org = ? AND email = ?", (org_id, emp["email"]))
        if not rows:
            raise RpcError("No PIN was requested for this email")
        age = datetime.datetime.now() - datetime.datetime.strptime(rows[0]["created"], DATE_FMT)
        if age > datetime.timedelta(minutes=self.seed.data.get("pin_valid_minutes", 30)):
            raise RpcError("PIN expired, request a new one")
        if pin.strip() != rows[0]["pin"]:
            raise RpcError("Invalid PIN")
        self.state.run("INSERT INTO verifications (org, email, device, at) VALUES (?, ?, ?, ?)",
                       (org_id, emp["email"], device, now_text()))
        return xml_string_response("Success")

    # -- database files --------------------------------------------------------------------------
    def m_iscanlist_getFileList(self, params):
        org_id, email, device, force = self.args(params, 5, ["orgID", "email", "deviceID", "force flag"])
        org_id, emp = self.account(org_id, email)
        if force not in ("0", "1"):
            raise RpcError("force flag must be 0 or 1")
        return xml_file_list_response(self.seed.files[org_id].values())

    def m_iscanlist_download(self, params):
        if params[0] == "3.0":  # equipment status layout: version, email, orgID, file name, "0"
            email, org_id, name, changes = self.args(params, 5, ["email", "orgID", "file name", "changes"], 400)
        else:  # version, orgID, email, deviceID, file name, changes
            org_id, email, device, name, changes = self.args(
                params, 6, ["orgID", "email", "deviceID", "file name", "changes"], 400)
        org_id, emp = self.account(org_id, email, 403)
        if changes.strip() not in ("0", "1", "2"):
            raise RpcError("changes must be 0, 1 or 2", 400)
        f = self.seed.files[org_id].get(name)
        if f is None:
            raise RpcError("File not found: %s" % name, 404)
        with open(f["path"], "rb") as fh:
            return ("raw", fh.read(), "application/octet-stream", name)

    # -- check-in / check-out --------------------------------------------------------------------
    def m_iscanlist_persistData(self, params):
        if len(params) != 7 or not isinstance(params[6], list):
            raise RpcError("expected 6 string params and a row array")
        org_id, email, device, event_id, label = self.args(params[:6], 6,
                                                          ["orgID", "email", "deviceID", "eventID", "label"])
        org_id, emp = self.account(org_id, email)
        rows = {}
        for i, r in enumerate(params[6]):
            if not isinstance(r, dict) or "header" not in r or "value" not in r:
                raise RpcError("row %d is not a header/value struct" % i)
            rows[b64_text(r["header"], "row header").lower()] = b64_text(r["value"], "row value")
        for need in ("email", "timestamp", label.lower()):
            if need not in rows:
                raise RpcError("missing %s row" % need)
        if rows["email"].lower() != emp["email"].lower():
            raise RpcError("email row does not match the email param")
        if rows[label.lower()] != emp["badge_id"]:
            raise RpcError("Badge ID %s does not belong to %s" % (rows[label.lower()], emp["email"]))
        try:
            datetime.datetime.strptime(rows["timestamp"], DATE_FMT)
        except ValueError:
            raise RpcError("timestamp must look like yyyy-MM-dd HH:mm:ss")
        ev = self.seed.event(org_id, event_id)
        if ev is None:
            raise RpcError("Unknown event %s" % event_id)
        if ev.get("roster") and emp["badge_id"] not in ev["roster"] and ev.get("walkup") != "1":
            raise RpcError("%s is not on the roster of %s" % (emp["email"], ev["name"]))
        prompt_id = rows.get("custom_prompt_id")
        if prompt_id is not None and prompt_id != ev.get("custom_prompt_id"):
            raise RpcError("Custom prompt %s does not belong to %s" % (prompt_id, ev["name"]))

        same = self.state.query("SELECT action FROM scans WHERE org = ? AND email = ? AND event_id = ? "
                                "AND timestamp = ?", (org_id, emp["email"], event_id, rows["timestamp"]))
        if same:  # the app re-sent a record it already uploaded
            action = same[0]["action"]
        else:
            last = self.state.query("SELECT action FROM scans WHERE org = ? AND email = ? AND event_id = ? "
                                    "ORDER BY id DESC LIMIT 1", (org_id, emp["email"], event_id))
            checked_in = bool(last) and last[0]["action"] == "checkin"
            action = "checkout" if ev.get("require_check_out") == "1" and checked_in else "checkin"
            self.state.run("INSERT INTO scans (org, email, badge, event_id, timestamp, action, device, late, walkup, "
                           "location, custom_prompt_id, custom_prompt_response, rows_json, received) "
                           "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                           (org_id, emp["email"], emp["badge_id"], event_id, rows["timestamp"], action, device,
                            rows.get("late"), rows.get("walkup"), rows.get("location"), prompt_id,
                            rows.get("custom_prompt_response"), json.dumps(rows), now_text()))
        return xml_string_response("Checked-in" if action == "checkin" else "Checked-out")

    def m_cih_getAttendeeStatus(self, params):
        org_id, email, device, badge = self.args(params, 5, ["orgID", "email", "deviceID", "badgeID"])
        org_id, emp = self.account(org_id, email)
        if badge != emp["badge_id"]:
            raise RpcError("Badge ID %s does not belong to %s" % (badge, emp["email"]))
        out = []
        for ev in self.seed.orgs[org_id]["events"]:
            scans = self.state.query("SELECT action, timestamp FROM scans WHERE org = ? AND email = ? AND "
                                     "event_id = ? ORDER BY id", (org_id, emp["email"], ev["id"]))
            ins = [s["timestamp"] for s in scans if s["action"] == "checkin"]
            if not ins:
                continue
            item = {"session_id": ev["id"], "lastCheckin": ins[-1]}
            if scans[-1]["action"] == "checkout":  # only while checked out; the app reads presence
                item["lastCheckout"] = scans[-1]["timestamp"]
            out.append(item)
        return xml_string_response(json.dumps(out))

    # -- messages, push tokens, pictures ---------------------------------------------------------
    def m_cih_sendSMS(self, params):
        org_id, email, device, message = self.args(params, 5, ["orgID", "email", "deviceID", "message"])
        org_id, emp = self.account(org_id, email)
        if not message.strip():
            raise RpcError("Message is empty")
        self.state.run("INSERT INTO messages (org, email, device, message, received) VALUES (?, ?, ?, ?, ?)",
                       (org_id, emp["email"], device, message, now_text()))
        return xml_string_response("Success")

    def m_iscanlist_registerDeviceId(self, params):
        org_id, email, device, token = self.args(params, 5, ["orgID", "email", "deviceID", "token"])
        org_id, emp = self.account(org_id, email)
        if not token.strip() or not device.strip():
            raise RpcError("Device ID and token must not be empty")
        self.state.run("INSERT OR REPLACE INTO tokens VALUES (?, ?, ?, ?, ?)",
                       (org_id, emp["email"], device, token, now_text()))
        return xml_string_response("Success")

    def picture(self, params, http_status):
        org_id, email, device, pic = self.args(params, 5, ["orgID", "email", "deviceID", "pic"], http_status)
        org_id, emp = self.account(org_id, email, http_status and 403)
        pics = [e for e in self.seed.orgs[org_id]["employees"] if e.get("pic") and e["pic"] == pic]
        if not pics:
            raise RpcError("Picture not found: %s" % pic, http_status and 404)
        digest = hashlib.md5((org_id + "/" + pic).encode()).digest()
        return solid_png((digest[0], digest[1], digest[2]))

    def m_cih_getPicture(self, params):
        png = self.picture(params, 400)
        return ("raw", png, "image/png", b64_text(params[4], "pic"))

    def m_cih_getPictureInfo(self, params):
        png = self.picture(params, None)
        return xml_string_response(json.dumps({
            "fileName": b64_text(params[4], "pic"), "md5": hashlib.md5(png).hexdigest(),
            "fileSize": len(png), "modificationDate": self.seed.anchor.astimezone().strftime(DATE_FMT)}))

    # -- log upload (method named in the Isl-Methodname header, body is the raw file) -------------
    def upload_log(self, headers, body):
        def h(name, encoded=True):
            v = headers.get(name)
            if v is None:
                raise RpcError("missing header %s" % name, 400)
            return b64_text(v, name) if encoded else v.strip()

        filename = os.path.basename(h("Isl-Filename"))
        size = h("Isl-Filesize", False)
        if not filename:
            raise RpcError("empty file name", 400)
        if not size.isdigit() or int(size) != len(body):
            raise RpcError("Isl-Filesize %s does not match the %d bytes received" % (size, len(body)), 400)
        meta = [h("Isl-Login"), h("Isl-Device"), h("Isl-Username"), h("Isl-Application-Name")]
        h("Isl-Password")
        up_dir = os.path.join(self.state.dir, "uploads")
        os.makedirs(up_dir, exist_ok=True)
        stored = os.path.join(up_dir, "%s_%s" % (datetime.datetime.now().strftime("%Y%m%d%H%M%S%f"),
                                                 re.sub(r"[^A-Za-z0-9._-]", "_", filename)))
        with open(stored, "wb") as f:
            f.write(body)
        self.state.run("INSERT INTO uploads (filename, stored_path, size, login, device, username, app_name, "
                       "received) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", [filename, stored, len(body)] + meta + [now_text()])
        return xml_string_response("OK")


# ----------------------------------------------------------------------------------------------
# HTTP

class Handler(BaseHTTPRequestHandler):
    cih = None  # set in main()
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("cih-stub %s\n" % (fmt % args))

    def send(self, status, body, ctype="text/xml; charset=utf-8", extra=()):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in extra:
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)

    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            data = b""
            while True:
                n = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if n == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return data
                data += self.rfile.read(n)
                self.rfile.readline()
                if len(data) > MAX_BODY:
                    raise RpcError("request body too large", 413)
        n = int(self.headers.get("Content-Length") or 0)
        if n > MAX_BODY:
            raise RpcError("request body too large", 413)
        return self.rfile.read(n)

    def do_GET(self):
        if self.path.split("?")[0] == "/_stub/state":
            return self.send(200, json.dumps(self.cih.state.dump(), indent=1).encode(), "application/json")
        self.send(404 if not self.path.endswith("upload_scanlist.php") else 405,
                  xml_string_response("Error: POST XML-RPC requests to /upload_scanlist.php"))

    def do_POST(self):
        method = "?"
        try:
            body = self.read_body()
            if not self.path.split("?")[0].endswith("upload_scanlist.php"):
                raise RpcError("Unknown path %s" % self.path, 404)
            header_method = self.headers.get("Isl-Methodname")
            if header_method:
                method = header_method.strip()
                if method != "iscanlist.uploadLog":
                    raise RpcError("Unknown method %s" % method, 400)
                return self.send(200, self.cih.upload_log(self.headers, body))
            method, params = parse_method_call(body)
            result = self.cih.dispatch(method, params)
            if isinstance(result, tuple):
                _, data, ctype, name = result
                return self.send(200, data, ctype,
                                 [("Content-Disposition", 'attachment; filename="%s"' % name.replace('"', ""))])
            self.send(200, result)
        except RpcError as e:
            # Raw-body methods (download, picture, log upload) fail with an HTTP error so the app does
            # not store the reply as a file; XML methods answer 200 with an "Error: ..." string.
            # Before the method is known (bad path, unreadable XML) the HTTP status carries the error too.
            raw = method in ("?", "iscanlist.download", "cih.getPicture", "iscanlist.uploadLog")
            if e.http_status == 413:
                self.close_connection = True
            self.send(e.http_status if (raw and e.http_status) else (400 if raw else 200),
                      xml_string_response(e.text))
        except Exception as e:  # keep serving; report the failure the way the app understands
            self.log_message("internal error in %s: %r", method, e)
            self.send(500, xml_string_response("Error: internal stand-in error: %s" % e))


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the CIH server (not the real server).")
    ap.add_argument("--port", type=int, default=0, help="port to bind; 0 picks a free one")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--state", default=None, help="directory for state.db, built DB files and uploads")
    ap.add_argument("--seed", default=os.path.join(HERE, "cih_seed.json"))
    a = ap.parse_args()
    state_dir = a.state or tempfile.mkdtemp(prefix="cih-stub-")
    os.makedirs(state_dir, exist_ok=True)
    seed = Seed(a.seed, os.path.join(state_dir, "files"))
    Handler.cih = Cih(seed, State(state_dir))
    server = ThreadingHTTPServer((a.host, a.port), Handler)
    server.daemon_threads = True
    print("PORT %d" % server.server_address[1], flush=True)
    print("cih-stub state dir: %s" % state_dir, file=sys.stderr, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
