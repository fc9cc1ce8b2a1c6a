/*
 * Links a row-and-column data store (GridManager) to an on-screen grid view (Scroll) and answers
 * the view's callbacks for cell text, icons, colors and font styles. The view shows a header row
 * at index 0 and a row-number column at index 0, so view row r maps to GridManager row r-1, while
 * columns share one numbering. Writes go to GridManager first, then the view is recalculated and
 * invalidated, and they are copied to PersistentDataStorage when its flag is on. Searches build
 * SQL-style where clauses against GridManager and turn a found N value into a 0-based position by
 * counting rows with a smaller N. Finished cell edits are passed on as Handler messages.
 */
package com.garrobex.grid

import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp
import java.io.File

/**
 * iRowNum and iColNum size the Scroll view, and iColNum also sets GridManager's column count;
 * m_Scroll exists only after init runs, and nearly every method dereferences it with !!.
 */
class GridMagic(context: Context, iRowNum: Int, iColNum: Int) : GridCallback {
    // VAR
    internal var mGridManager: GridManager? = GridManager()
    internal var mPersStorage = PersistentDataStorage()

    private var m_iCurrentRow = 0
    /**
     * Starts at 1 because column 0 holds row numbers, so the first editable column is 1.
     */
    private var m_iCurrentCol = 1
    private var m_bPersStorageEnable: Boolean = false
    var currentListname = ""
    private var m_Handler: Handler? = null
    internal var mContext: Context? = context
    /**
     * Indexed by column number, so element i is the header of view column i.
     */
    internal var mHeaders: Array<String?>? = null //перший елемент завжди порожній
    internal var mHeadersInGrid: Array<String?>? = null //для заголовків без лапок
    internal var window: Window? = null
    internal var m_Scroll: Scroll? = null

    /**
     * Returns a copy without element 0, e.g. ["", "A", "B"] gives ["A", "B"]; returns null when
     * there are fewer than two entries.
     */
    @Throws(CloneNotSupportedException::class)
    fun getHeaders(): Array<String?>? {
        if (mHeaders != null && mHeaders!!.size >= 2) {
            val ss = arrayOfNulls<String>(mHeaders!!.size - 1)
            var i = 0
            val kk = mHeaders!!.size - 1
            if (kk > 0) {
                do {
                    ss[i] = mHeaders!![i + 1]
                    i++
                } while (i < kk)
            }
            return ss.clone()
        }
        return null
    }

    /**
     * Counts data rows only; the header row shown in the view is not included.
     */
    val rowCount: Int
        get() = mGridManager!!.rowNumber

    val colCount: Int
        get() = mGridManager!!.columnNumber

    /**
     * Discards all header texts, then rebuilds the view with one extra row for the header.
     */
    fun setColCount(nNewColumnCnt: Int) {
        mHeaders = Array(nNewColumnCnt) { "" }
        mHeadersInGrid = Array(nNewColumnCnt) { "" }
        mGridManager!!.columnNumber = nNewColumnCnt
        m_Scroll!!.initGrid(mGridManager!!.rowNumber + 1, nNewColumnCnt)
        m_iCurrentCol = 1
    }

    /**
     * The setter invalidates so the new selection is redrawn at once.
     */
    var selectedRow: Int
        get() = m_Scroll!!.selectedRow
        set(iRow) {
            m_Scroll!!.selectedRow = iRow
            m_Scroll!!.invalidate()
        }

    val selectedCol: Int
        get() = m_Scroll!!.selectedCol

    /**
     * GridManager reports -1 when it has no empty row; the count of rows is returned instead.
     */
    val emptyRow: Int
        get() {
            var i: Int
            i = mGridManager!!.emptyRow
            if (i == -1) {
                i = mGridManager!!.rowNumber
            }
            return i
        }

    var currentRow: Int
        get() = m_iCurrentRow
        set(iCurrentRow) {
            m_iCurrentRow = iCurrentRow
            StratusApp.gLogger.putt("setCurrentRow:%d\n", iCurrentRow)
            m_Scroll!!.focusedRow = m_iCurrentRow
        }

    var currentCol: Int
        get() = m_iCurrentCol
        set(iCurrentCol) {
            m_iCurrentCol = iCurrentCol
            m_Scroll!!.focusedCol = m_iCurrentCol
        }

    val isInEditMode: Boolean
        get() = m_Scroll!!.isInEditMode

    /**
     * Sum of the visible frame's top (status bar) and the content view's top, e.g. 63 + 0 = 63;
     * setWindow must be called first or the !! throws.
     */
    override val top: Int
        get() {
            val rect = Rect();
            window!!.decorView.getWindowVisibleDisplayFrame(rect);
            val statusBarHeight = rect.top;
            val contentViewTop =
                window!!.findViewById<View>(Window.ID_ANDROID_CONTENT)!!.top;
            return statusBarHeight + contentViewTop;
        }

    /**
     * Exposes the Scroll so callers can place it in a layout.
     */
    val view: View?
        get() = m_Scroll

    val isGridEmpty: Boolean
        get() = mGridManager!!.rowNumber <= 0

    // INIT
    init {
        mGridManager!!.clearData()
        mGridManager!!.columnNumber = iColNum
        mHeaders = Array(iColNum) { "" }
        m_Scroll = Scroll(context, iRowNum, iColNum, this)
    }

    /**
     * Returns false without touching state for a null or empty name; on success the view is
     * rebuilt from the opened grid's headers and rows.
     */
    fun load(strListname: String?): Boolean {
        if (strListname == null || strListname.length == 0) return false
        val bOpen = mGridManager!!.openGrid(strListname, false)
        if (bOpen) {
            currentListname = strListname
            mHeaders = mGridManager!!.headers
            //заголовки для щетки повинні бути без лапок
            mHeadersInGrid = Array(mHeaders!!.size) { "" }
            val k = mHeaders!!.size - 1
            if (k >= 0) {
                var i = 0
                do {
                    // Quotes are removed only for display, e.g. "\"Name\"" becomes "Name";
                    // mHeaders keeps the quoted form used by getColumnPos.
                    mHeadersInGrid!![i] = mHeaders!![i]!!.replace("\"", "")
                    i++
                } while (i <= k)
            }
            StratusApp.gLogger.putt("loaded grid has %d rows\n", mGridManager!!.rowNumber)
            //+1 for columns names
            m_Scroll!!.initGrid(mGridManager!!.rowNumber + 1, mGridManager!!.columnNumber)
            // Points at the row after the last loaded one, which in view numbering is the last
            // data row.
            m_iCurrentRow = mGridManager!!.rowNumber
            if (m_bPersStorageEnable) {
                mPersStorage.setHeaders(mHeaders)
                // The session offset is one less than the current row, i.e. the GridManager index
                // of the last loaded row.
                mPersStorage.setSessionOffset(m_iCurrentRow - 1)
            }
            m_Scroll!!.invalidate()
        }
        return bOpen
    }

    /**
     * Appends one grid row per cursor row, starting at m_iCurrentRow; cursor fields go to columns
     * iBeginColumn onward, and column 0 gets a 1-based row number. Returns true also when the
     * select yields no cursor.
     */
    fun loadDb(
        strDbName: String, strDbTable: String, strDbGetFields: String, strWhere: String,
        iBeginColumn: Int
    ): Boolean {
        var r = 0
        var c = 0
        StratusApp.gLogger.putt("GridMagic.loadDb: %s\n", strDbName)
        val sqlh = SQLiteHelper(strDbName, false, true)
        if (sqlh.isOpened) {
            val cursor: Cursor =
                sqlh.selectCursor(strDbTable, strDbGetFields, strWhere, false) ?: return true
            val colCnt = cursor.columnCount
            // addRow sets m_iCurrentRow to the new count, so r starts where the next appended row
            // lands: with 5 rows, r = 5, the new row gets index 5 and its number cell gets "6".
            r = m_iCurrentRow
            cursor.moveToFirst()
            // Writes go through with recalculation off inside one transaction; the view is
            // recalculated once after endTransaction.
            mGridManager!!.beginTransaction()
            while (true) {
                addRow()
                setText(r, 0, "" + (r + 1), false)
                if (colCnt > 0) {
                    do {
                        setText(r, c + iBeginColumn, cursor.getString(c), false)
                        // Every loaded cell is marked red.
                        mGridManager!!.setColor(r, c + iBeginColumn, Color.RED)
                    } while (++c < colCnt)
                }
                if (!cursor.moveToNext()) break
                c = 0 //в кожному рядку починаємо з 1-ї комірки
                ++r
            }
            mGridManager!!.endTransaction()
            m_Scroll!!.recalculateGrid()
            m_Scroll!!.invalidate()
            cursor.close()
            return true
        }
        return false
    }

    /**
     * Same quote stripping as in load, for headers set through setHeader or initHeader.
     */
    fun prepareHeadersInGrid() {
        mHeadersInGrid = Array(mHeaders!!.size) { "" }
        val k = mHeaders!!.size - 1
        if (k >= 0) {
            var i = 0
            do {
                mHeadersInGrid!![i] = mHeaders!![i]!!.replace("\"", "")
                i++
            } while (i <= k)
        }
    }

    /**
     * The view is cut down to its single header row whether or not openGrid succeeds; the list
     * name is recorded only on success.
     */
    fun createGrid(strListname: String): Boolean {
        val bCreated = mGridManager!!.openGrid(strListname, true)
        m_Scroll!!.removeRows()
        m_Scroll!!.addRow()
        m_iCurrentRow = mGridManager!!.rowNumber
        if (bCreated) currentListname = strListname
        mGridManager!!.createTables(true, true, true)
        m_Scroll!!.invalidate()
        return bCreated
    }

    fun copyRows(iStartRow: Int, iCnt: Int, strNewListName: String): Boolean {
        return mGridManager!!.copyRows(iStartRow, iCnt, strNewListName)
    }

    /**
     * Scrolls to column 0 before removing rows, then leaves one view row for the header and resets
     * the cursor to column 1.
     */
    fun clearGrid() {
        m_Scroll!!.scrollToCol(0) //return to first column
        m_Scroll!!.removeRows()
        m_Scroll!!.addRow()
        currentListname = ""
        mGridManager!!.clearData()
        m_iCurrentCol = 1
        m_iCurrentRow = mGridManager!!.rowNumber
        if (m_bPersStorageEnable) mPersStorage.updateSessionOffsetRow()
    }

    fun setHandler(handler: Handler) {
        m_Handler = handler
    }

    /**
     * Accepts the header as given or wrapped in double quotes, so "Name" matches a stored
     * "\"Name\""; returns -1 when headers are null or nothing matches.
     */
    fun getColumnPos(strColumn: String): Int {
        var iRetCol = -1
        if (mHeaders == null) return iRetCol
        val kk = mHeaders!!.size - 1
        if (kk >= 0) {
            var i = 0
            do {
                if (mHeaders!![i]?.contentEquals(strColumn) == true) {
                    iRetCol = i
                    break
                }
                if (mHeaders!![i]?.contentEquals("\"" + strColumn + "\"") == true) {
                    iRetCol = i
                    break
                }
            } while (++i <= kk)
        }
        return iRetCol
    }

    /**
     * rowCount excludes the header, which is exactly the view index of the last data row.
     */
    fun scrollToLastRow() {
        m_Scroll!!.scrollToRow(rowCount)
    }

    /**
     * A null text is stored as ""; mHeadersInGrid is not changed here, so prepareHeadersInGrid is
     * needed to update the displayed header.
     */
    fun setHeader(iCol: Int, strText: String?) {
        var strT = strText
        StratusApp.gLogger.putt("setHeader: %d (%s)\n", iCol, strT)
        if (strT == null) strT = ""
        mHeaders!![iCol] = strT
        mGridManager!!.setHeader(iCol, strT)
    }

    fun resetHeader() {
        mHeaders = null
        mGridManager!!.resetHeader()
        mHeadersInGrid = null
    }

    /**
     * Headers start as nulls, which getColumnByName skips; the view is reset to one row for the
     * header.
     */
    fun initHeader(iSize: Int) {
        mHeaders = arrayOfNulls(iSize)
        mGridManager!!.columnNumber = iSize
        m_Scroll!!.initGrid(1, iSize)
    }

    /**
     * Unknown column names are ignored.
     */
    fun setColumnHidden(strColumnName: String, bHidden: Boolean) {
        val c = getColumnByName(strColumnName)
        if (c != -1) {
            m_Scroll!!.setColumnHidden(c, bHidden)
        }
    }

    fun setRowHidden(iRow: Int, bHidden: Boolean) {
        StratusApp.gLogger.putt("setRowHidden: %d\n", iRow)
        m_Scroll!!.setRowHidden(iRow, bHidden)
    }

    private fun getColumnByName(strName: String?): Int {
        if (mHeaders != null && strName != null) {
            var i = 0
            val kk = mHeaders!!.size - 1
            if (kk >= 0) {
                do {
                    // Only exact matches are accepted here; getColumnPos also accepts the quoted
                    // name.
                    if (mHeaders!![i] != null) if (mHeaders!![i]!!.contentEquals(strName)) {
                        return i
                    }
                } while (++i <= kk)
            }
        }
        return -1
    }

    /**
     * Uses GridManager numbering, where 0 is the first data row, unlike the callback methods
     * below.
     */
    fun getText(iRow: Int, iCol: Int): String? {
        return mGridManager!!.getData(iRow, iCol)
    }

    /**
     * iRow is a GridManager index, so view row iRow+1 is recalculated; with bRecalculate false
     * nothing is redrawn, which lets batch loaders such as loadDb refresh once at the end.
     */
    fun setText(iRow: Int, iCol: Int, strText: String, bRecalculate: Boolean) {
        StratusApp.gLogger.putt(
            "setText: %s at %d:%d, %s\n",
            strText,
            iRow,
            iCol,
            if (bRecalculate) "recal" else "don't recalc"
        )
        mGridManager!!.setData(iRow, iCol, strText)
        if (bRecalculate) {
            m_Scroll!!.recalculateColumn(iRow + 1, iCol)
            m_Scroll!!.invalidate()
        }
        if (m_bPersStorageEnable) {
            mPersStorage.setData(iRow, iCol, strText)
        }
    }

    fun setRow(iRow: Int, iStartCol: Int, straRow: Array<String>) {
        StratusApp.gLogger.putt("setRow at %d\n", iRow)
        mGridManager!!.setRow(iRow, iStartCol, straRow)
        m_Scroll!!.recalculateRow(iRow + 1)
        m_Scroll!!.invalidate()
        // Moves the cursor to the last column written, measured from the current column: with
        // current column 1 and four values it becomes 4.
        m_iCurrentCol += straRow.size - 1
        StratusApp.gLogger.putt("setRow [END]\n")
    }

    /**
     * Only the image name is stored; getCellImage later picks an icon from its extension.
     */
    fun setImage(iRow: Int, iCol: Int, strImagename: String) {
        StratusApp.gLogger.putt("setImage: %s at %d:%d\n", strImagename, iRow, iCol)
        mGridManager!!.setImage(iRow, iCol, strImagename)
        m_Scroll!!.recalculateColumn(iRow + 1, iCol)
        m_Scroll!!.invalidate()
    }

    fun setParam(strParam: String, strValue: String) {
        StratusApp.gLogger.putt("setParam: %s = %s\n", strParam, strValue)
        mGridManager!!.setParam(strParam, strValue)
    }

    fun getImage(iRow: Int, iCol: Int): String? {
        Log.d("MGA", "getImage: $iRow:$iCol")
        return mGridManager!!.getImage(iRow, iCol)
    }

    fun setTextSize(iTextSize: Int) {
        m_Scroll!!.setTextSize(iTextSize)
    }

    fun setBackground() {
        // ARGB color: black with alpha 0x55, a translucent dark background.
        m_Scroll!!.setBackgroundColor(0x55000000)
    }


    /**
     * Adds the row to GridManager, the view and, when enabled, persistent storage, then focuses
     * column 1 of the new row and scrolls to it.
     */
    fun addRow() {
        StratusApp.gLogger.putt("addRow\n")
        mGridManager!!.addRow()
        m_Scroll!!.addRow()
        if (m_bPersStorageEnable) {
            mPersStorage.addRow()
        }
        m_iCurrentCol = 1
        // With 3 rows before the call, rowNumber becomes 4, which is the new row's view index
        // (data index 3 plus the header).
        m_iCurrentRow = mGridManager!!.rowNumber
        StratusApp.gLogger.putt("currentRow: %d\n", m_iCurrentRow)
        m_Scroll!!.focusedCol = m_iCurrentCol
        m_Scroll!!.focusedRow = m_iCurrentRow
        scrollToLastRow()
        StratusApp.gLogger.putt("addRow [END]\n")
    }

    /**
     * iRow is in view numbering: GridManager and storage get iRow-1, the view gets iRow.
     */
    fun deleteRow(iRow: Int) {
        StratusApp.gLogger.putt("deleteRow %d\n", iRow)
        mGridManager!!.removeRow(iRow - 1)
        if (m_bPersStorageEnable) {
            mPersStorage.removeRow(iRow - 1)
        }
        // Keeps the current row from pointing past the shortened grid.
        if (m_iCurrentRow >= mGridManager!!.rowNumber) {
            m_iCurrentRow = mGridManager!!.rowNumber
        }
        m_Scroll!!.removeRow(iRow)
        m_Scroll!!.invalidate()
        StratusApp.gLogger.putt("deleted\n")
    }

    /**
     * Each list entry counts as one view row.
     */
    fun addBatch(data: ArrayList<String>) {
        mGridManager!!.setBatch(data)
        m_Scroll!!.addRows(data.size)
    }


    fun close() {
        // The list name is cleared before the grid is closed.
        currentListname = ""
        mGridManager!!.closeGrid()
        if (m_bPersStorageEnable) mPersStorage.updateSessionOffsetRow()
    }

    /**
     * The file path is built before close() because close() clears currentListname; the database
     * file is <list>.sql under the app's external files folder.
     */
    fun deleteDB() {
        StratusApp.gLogger.putt("GridMagic.deleteDB\n")
        val dbfile = File(
            StratusApp.context.getExternalFilesDir(null)
                ?.absolutePath + "/" + Constants.FOLDER_NAME,
            "$currentListname.sql"
        )
        close()
        if (dbfile.exists()) dbfile.delete()
    }

    fun refresh() {
        m_Scroll!!.recalculateGrid()
    }

    fun removeRows() {
        m_Scroll!!.removeRows()
    }

    fun allowEditing(bAllowEditing: Boolean) {
        m_Scroll!!.allowEditing(bAllowEditing)
    }

    fun insertIntoEditCell(strText: String) {
        m_Scroll!!.insertIntoEditCell(strText)
    }

    fun stopEdit() {
        m_Scroll!!.stopEdit()
    }

    fun setIM(iMGR: InputMethodManager) {
        m_Scroll!!.iMgr = iMGR
    }

    fun setTitleHeight(iHeight: Int) {
        m_Scroll!!.setTitleHeight(iHeight)
    }


    fun setWindow(wnd: Window) {
        window = wnd
    }

    //----Callback-----
    override fun getCellText(iRow: Int, iCol: Int): String? {
        if (iRow == 0) {
            if (mHeaders != null) {
                return mHeaders!![iCol]
            }
        }
        val straRow: Array<String?>? = mGridManager!!.getRow(iRow - 1)
        if (straRow == null) return ""
        return straRow[iCol]
    }

    /**
     * Row 0 returns the quote-free headers; a negative row, or row 0 without prepared headers,
     * returns null.
     */
    override fun getRow(iRow: Int): Array<String?>? {
        if (iRow == 0) {
            if (mHeadersInGrid != null) {
                return mHeadersInGrid
            }
        }
        var straRow: Array<String?>? = null
        if (iRow > 0) //from the 2n row start reading from the grid
        {
            straRow = mGridManager!!.getRow(iRow - 1)
        }
        return straRow
    }

    override fun setCellText(strText: String, iRow: Int, iCol: Int) {
        mGridManager!!.setData(iRow - 1, iCol, strText) //так как в фукцию передается нумерация с 1-й строки, а она начинается со 2-й
        m_Scroll!!.recalculateColumn(iRow, iCol) //прийняли що 0 завжди під заголовки ???(iRow!=0)
        m_Scroll!!.invalidate()
        if (m_bPersStorageEnable) {
            // Storage uses the same GridManager index as setData above.
            mPersStorage.setData(iRow - 1, iCol, strText)
        }
    }

    /**
     * Returns an icon for the stored image name rather than the image: .png or .svg gives the
     * signature drawable, .jpg the camera one, case-insensitively, so "Photo.JPG" gets the camera
     * icon; anything else, or a name of three characters or fewer, gives null.
     */
    override fun getCellImage(iRow: Int, iCol: Int): Drawable? {
        var bmp: Drawable? = null
        if (iRow != 0 && iCol != 0) //row(0)-заголовки, col(0)-номер строки
        {
            var strImage = mGridManager!!.getImage(iRow - 1, iCol)
            if (strImage != null && strImage.length > 3) {
                strImage = strImage.toLowerCase()
                if (strImage.endsWith(".png") || strImage.endsWith(".svg")) {
                    bmp = mContext!!.resources.getDrawable(R.drawable.signature)
                } else if (strImage.endsWith(".jpg")) {
                    bmp = mContext!!.resources.getDrawable(R.drawable.camera)
                }
            }
        }
        return bmp
    }

    fun selectRows(strWhat: String, strWhere: String): ArrayList<Array<String?>>? {
        return mGridManager!!.selectRows(strWhat, strWhere)
    }

    /**
     * Ищет в колонке  возвращает позицию строки с искомым значением в соответствии с флагом бекорд
     */
    fun findValue(strValue: String, strColumn: String, iFromPos: Int, bBackOrder: Boolean): Int {
        StratusApp.gLogger.putt("GridMagic.findValue\n")
        var iFoundPos = -1
        val mArr: ArrayList<Array<String?>>?
        mArr = if (iFromPos > 0) {
            mGridManager!!.selectRows("N", "$strColumn='${strValue.replace("'", "''")}' AND rowid>= " + iFromPos)
        } else {
            mGridManager!!.selectRows("N", "$strColumn='${strValue.replace("'", "''")}'")
        }
        if (mArr != null) {
            StratusApp.gLogger.putt("found N=%s\n", mArr[0][0])
            if (bBackOrder) //позиция последнего
            {
                StratusApp.gLogger.putt("back order\n")
                val strN = mArr[mArr.size - 1][0]
                val fP = mGridManager!!.selectRows("count(*)", "N<$strN")
                StratusApp.gLogger.putt("N=%s found at position %s\n", strN, fP!![0][0])
                val strPos: String? = fP[0][0]
                if (strPos != null) iFoundPos =
                    strPos.toInt()
            } else  //позиция первого
            {
                val strN = mArr[0][0]
                val fP = mGridManager!!.selectRows("count(*)", "N<$strN")
                StratusApp.gLogger.putt("N=%s found at position %s\n", strN, fP!![0][0])
                val strPos: String? = fP[0][0]
                if (strPos != null) iFoundPos =
                    strPos.toInt()
            }
        }
        return iFoundPos
    }

    /**
     * возвращает позиции всех строк с искомым значением
     */
    fun findValueRows(strValue: String, strColumn: String, iFromPos: Int): Array<Int?>? {
        StratusApp.gLogger.putt("GridMagic.findValueRows\n")
        val iaFoundPos: Array<Int?>
        val mArr: ArrayList<Array<String?>>?
        mArr = if (iFromPos > 0) {
            mGridManager!!.selectRows("N", "$strColumn='${strValue.replace("'", "''")}' AND rowid>= " + iFromPos)
        } else {
            mGridManager!!.selectRows("N", "$strColumn='${strValue.replace("'", "''")}'")
        }
        if (mArr == null || mArr.size <= 0) {
            return null
        }
        StratusApp.gLogger.putt("found  rows=%d\n", mArr.size)
        iaFoundPos = arrayOfNulls(mArr.size)
        val kk = mArr.size - 1
        if (kk >= 0) {
            var i = 0
            do {
                val strN = mArr[i][0]
                val fP = mGridManager!!.selectRows("count(*)", "N<$strN")
                StratusApp.gLogger.putt("N=%s found at position %s\n", strN, fP!![0][0])
                val strPos: String? = fP[0][0]
                iaFoundPos[i] = strPos?.toInt()
            } while (++i <= kk)
        }
        return iaFoundPos
    }

    /**
     * Same position logic as findValue, but the caller's where clause is used verbatim, so it must
     * already be valid and quoted.
     */
    fun findValueWhere(where: String, iFromPos: Int, bBackOrder: Boolean): Int {
        StratusApp.gLogger.putt("GridMagic.findValue\n")
        var iFoundPos = -1
        val mArr: ArrayList<Array<String?>>?
        mArr = if (iFromPos > 0) {
            mGridManager!!.selectRows("N", "$where AND rowid>= " + iFromPos)
        } else {
            mGridManager!!.selectRows("N", where)
        }
        if (mArr != null) {
            StratusApp.gLogger.putt("found N=%s\n", mArr[0][0])
            if (bBackOrder) //позиция последнего
            {
                StratusApp.gLogger.putt("back order\n")
                val strN = mArr[mArr.size - 1][0]
                val fP = mGridManager!!.selectRows("count(*)", "N<$strN")
                StratusApp.gLogger.putt("N=%s found at position %s\n", strN, fP!![0][0])
                val strPos: String? = fP[0][0]
                if (strPos != null) iFoundPos =
                    strPos.toInt()
            } else  //позиция первого
            {
                val strN = mArr[0][0]
                val fP = mGridManager!!.selectRows("count(*)", "N<$strN")
                StratusApp.gLogger.putt("N=%s found at position %s\n", strN, fP!![0][0])
                val strPos: String? = fP[0][0]
                if (strPos != null) iFoundPos =
                    strPos.toInt()
            }
        }
        return iFoundPos
    }

    /**
     * Возвращает позицию первого или последнего вхождения либо число найденных строк
     */
    fun getValueFromGrid(
        strValue: String,
        strColumn: String,
        bBackOrder: Boolean,
        bGetRowCnt: Boolean
    ): Int {
        var iFoundPos = -1
        val mArr = mGridManager!!.selectRows("rowid", "$strColumn='${strValue.replace("'", "''")}'")
        if (mArr != null) {
            if (bGetRowCnt) {
                return mArr.size
            }
            if (bBackOrder) iFoundPos =
                (if (mArr[mArr.size - 1][0] == null) 0 else mArr[mArr.size - 1][0]!!.toInt()) - 1 else  //позиция последнего
                iFoundPos =
                    (if (mArr[0][0] == null) 0 else mArr[0][0]!!.toInt()) - 1 //позиция первого
        }
        return iFoundPos
    }

    fun setColumnsAutosize(bAutoSize: Boolean?) {
    }

    fun getTextWidth(strText: String): Int {
        return m_Scroll!!.getTextWidth(strText)
    }

    override fun getCellColor(iRow: Int, iCol: Int): Int {
        // Black is used for the header row and the row-number column.
        var iColor = Color.BLACK
        if (iRow != 0 && iCol != 0) //row(0)-заголовки, col(0)-номер строки
        {
            // Data cells take their color from GridManager row iRow-1.
            iColor = mGridManager!!.getColor(iRow - 1, iCol)
        }
        return iColor
    }

    /**
     * Writes to column 0 are ignored; no redraw happens here, unlike setCellFontStyle.
     */
    override fun setCellColor(iRow: Int, iCol: Int, iColor: Int) {
        if (iCol != 0) {
            mGridManager!!.setColor(iRow - 1, iCol, iColor)
        }
    }

    /**
     * Style 0 is returned for the header row and the row-number column.
     */
    override fun getCellFontStyle(iRow: Int, iCol: Int): Int {
        var iFontStyle = 0
        if (iRow != 0 && iCol != 0) //row(0)-заголовки, col(0)-номер строки
        {
            iFontStyle = mGridManager!!.getFontStyle(iRow - 1, iCol)
        }
        return iFontStyle
    }

    override fun setCellFontStyle(iRow: Int, iCol: Int, iFontStyle: Int) {
        if (iCol != 0) {
            mGridManager!!.setFontStyle(iRow - 1, iCol, iFontStyle)
        }
        m_Scroll!!.invalidate()
    }

    /**
     * Sends MESSAGE_GRID_EDIT_FINISH with the row as arg1, the column as arg2 and the text as obj,
     * still in view numbering; the message is dropped if setHandler was never called.
     */
    override fun onEditFinish(iRow: Int, iCol: Int, strData: String) {
        //(iRow!=0) прийняли що 0 завжди під заголовки, посилаємо  щоб noerow=0 вcе-таки повернули як є
        if (m_Handler != null) m_Handler!!.obtainMessage(
            Constants.MESSAGE_GRID_EDIT_FINISH,
            iRow,
            iCol,
            strData
        ).sendToTarget()
    }

    fun setRowMerged(iRowNum: Int, bMerged: Boolean) {
        m_Scroll!!.setRowMerged(iRowNum, bMerged)
    }

    /**
     * A no-op when mGridManager is null, unlike the !! calls elsewhere.
     */
    fun clearTable(strTable: String) {
        mGridManager?.clearTable(strTable)
    }

    fun putMapToEmailData(map: Map<String?, String?>): Boolean {
        return mGridManager!!.putMapToEmailData(map)
    }

    fun isHeaderSame(straHeader: Array<String>): Boolean {
        return false
    }
}
