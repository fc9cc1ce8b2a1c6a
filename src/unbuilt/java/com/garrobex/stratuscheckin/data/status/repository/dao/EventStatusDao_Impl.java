/*
 * Implements the EventStatusDao interface on a Room database, moving EventStatus rows (eventID,
 * email, isCheckin, isCheckout) between objects and SQLite. The constructor builds three reusable
 * statement holders: an insert-or-replace adapter, a delete adapter keyed on eventID plus email,
 * and a shared delete-all statement. The write methods run these inside a begin, set-successful,
 * end transaction, so a throw before commit rolls the work back. Read methods acquire a pooled
 * query, bind its arguments, open a cursor and map each row by looking up columns by name.
 * getAllFlow hands its query to CoroutinesRoom so that it re-runs whenever the eventstatus table
 * changes.
 */
package com.garrobex.stratuscheckin.data.status.repository.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garrobex.stratuscheckin.data.status.repository.model.EventStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventStatusDao_Impl implements EventStatusDao {
  // Database that every statement and query runs against; it also supplies the transaction calls
  // used by each write method.
  private final RoomDatabase db;

  // Writes whole EventStatus rows; OR REPLACE means a row that conflicts with an existing one on a
  // unique or primary key overwrites it instead of failing.
  private final EntityInsertionAdapter<EventStatus> __insertionAdapterOfEventStatus;

  // Deletes rows matching both eventID and email, both taken from the object passed in.
  private final EntityDeletionOrUpdateAdapter<EventStatus> __deletionAdapterOfEventStatus;

  // Compiled once and reused across deleteAll calls; each acquire must be paired with a release so
  // the statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EventStatusDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfEventStatus = new EntityInsertionAdapter<EventStatus>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `EventStatus` (`eventID`,`email`,`isCheckin`,`isCheckout`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EventStatus value) {
        // Parameters are 1-based and follow the column order in the INSERT text; a null eventID or
        // email is stored as SQL NULL rather than skipped.
        if (value.getEventID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEventID());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0, which the read methods turn
        // back into booleans with != 0.
        _tmp = value.isCheckin() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCheckout() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
      }
    };
    this.__deletionAdapterOfEventStatus = new EntityDeletionOrUpdateAdapter<EventStatus>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `EventStatus` WHERE `eventID` = ? AND `email` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EventStatus value) {
        // Binding order matches the two placeholders: index 1 is eventID, index 2 is email. A null
        // binds NULL, and since `= NULL` is never true in SQL, such an object deletes no row.
        if (value.getEventID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEventID());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row; SQLite table names are case-insensitive, so eventstatus names the
        // same table as EventStatus.
        final String _query = "DELETE FROM eventstatus";
        return _query;
      }
    };
  }

  @Override
  public void insertList(List<EventStatus> eventStatus) {
    // Throws if a suspending coroutine transaction is active on this thread, since this blocking
    // write would run outside it.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole list is written in one transaction: if any element fails, none of them are
      // committed.
      __insertionAdapterOfEventStatus.insert(eventStatus);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(EventStatus eventStatus) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfEventStatus.insert(eventStatus);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(EventStatus eventStatus) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Runs the DELETE once for this object; the affected-row count that handle returns is not
      // used.
      __deletionAdapterOfEventStatus.handle(eventStatus);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it
    // goes back to the holder even if the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<EventStatus> getAll() {
    final String _sql = "SELECT * FROM eventstatus";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // The false flag takes the cursor as returned rather than copied, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Columns are found by name, so the mapping does not depend on the column order of SELECT *;
      // a missing column throws.
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfIsCheckin = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckin");
      final int _cursorIndexOfIsCheckout = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckout");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<EventStatus> _result = new ArrayList<EventStatus>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventStatus _item;
        final String _tmpEventID;
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _tmpEventID = null;
        } else {
          _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final boolean _tmpIsCheckin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCheckin);
        // Any nonzero stored value reads as true, for example 1 or 2 both give true and only 0
        // gives false.
        _tmpIsCheckin = _tmp != 0;
        final boolean _tmpIsCheckout;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckout);
        _tmpIsCheckout = _tmp_1 != 0;
        _item = new EventStatus(_tmpEventID,_tmpEmail,_tmpIsCheckin,_tmpIsCheckout);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<EventStatus>> getAllFlow() {
    final String _sql = "SELECT * FROM eventstatus";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names what to observe: each change to eventstatus through this database
    // makes the flow run call() again and emit a fresh list.
    return CoroutinesRoom.createFlow(db, false, new String[] {"eventstatus"}, new Callable<List<EventStatus>>() {
      @Override
      public List<EventStatus> call() throws Exception {
        // Runs once per emission; the same statement is reused on every run, so it is released in
        // finalize rather than here.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfIsCheckin = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckin");
          final int _cursorIndexOfIsCheckout = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckout");
          final List<EventStatus> _result = new ArrayList<EventStatus>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EventStatus _item;
            final String _tmpEventID;
            if (_cursor.isNull(_cursorIndexOfEventID)) {
              _tmpEventID = null;
            } else {
              _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final boolean _tmpIsCheckin;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCheckin);
            _tmpIsCheckin = _tmp != 0;
            final boolean _tmpIsCheckout;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckout);
            _tmpIsCheckout = _tmp_1 != 0;
            _item = new EventStatus(_tmpEventID,_tmpEmail,_tmpIsCheckin,_tmpIsCheckout);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<EventStatus> getEventStatusList(int[] eventIDs) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list is built at call time with one placeholder per ID, for example three IDs give IN
    // (?,?,?).
    _stringBuilder.append("SELECT * FROM eventstatus WHERE eventId IN (");
    // A null array still gets one placeholder, bound to NULL below; IN (NULL) matches no row, so
    // null yields an empty list. An empty array gives IN (), which SQLite accepts and which also
    // matches nothing.
    final int _inputSize = eventIDs == null ? 1 : eventIDs.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (eventIDs == null) {
      _statement.bindNull(_argIndex);
    } else {
      // IDs are bound as integers in array order, starting at index 1 to match the placeholder
      // positions.
      for (int _item : eventIDs) {
        _statement.bindLong(_argIndex, _item);
        _argIndex ++;
      }
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfIsCheckin = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckin");
      final int _cursorIndexOfIsCheckout = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckout");
      final List<EventStatus> _result = new ArrayList<EventStatus>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventStatus _item_1;
        final String _tmpEventID;
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _tmpEventID = null;
        } else {
          _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final boolean _tmpIsCheckin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCheckin);
        _tmpIsCheckin = _tmp != 0;
        final boolean _tmpIsCheckout;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckout);
        _tmpIsCheckout = _tmp_1 != 0;
        _item_1 = new EventStatus(_tmpEventID,_tmpEmail,_tmpIsCheckin,_tmpIsCheckout);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventStatus getEventStatus(String eventID, String email) {
    // LIKE instead of =: matching ignores ASCII letter case, and % or _ inside eventID or email
    // act as wildcards, so an email containing _ can also match other rows.
    final String _sql = "SELECT * FROM eventstatus WHERE eventId LIKE ? AND email LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (eventID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventID);
    }
    _argIndex = 2;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfIsCheckin = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckin");
      final int _cursorIndexOfIsCheckout = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckout");
      final EventStatus _result;
      // Only the first row is mapped; if several rows match, the rest are ignored and the query
      // does not fix which comes first. No match returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpEventID;
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _tmpEventID = null;
        } else {
          _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final boolean _tmpIsCheckin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCheckin);
        _tmpIsCheckin = _tmp != 0;
        final boolean _tmpIsCheckout;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckout);
        _tmpIsCheckout = _tmp_1 != 0;
        _result = new EventStatus(_tmpEventID,_tmpEmail,_tmpIsCheckin,_tmpIsCheckout);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns no converter classes: every column maps to a String or to a boolean stored as an
  // integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
