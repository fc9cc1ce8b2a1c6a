package com.garrobex.grid

/**
 * A copy of the grid's headers and data rows (0-based) that GridMagic keeps beside its
 * GridManager. The session offset marks the last row that existed before the current session.
 */
class PersistentDataStorage {
    private var headers: Array<String?>? = null
    private val rows = ArrayList<Array<String?>>()
    private var sessionOffset = -1

    fun setHeaders(headers: Array<String?>?) {
        this.headers = headers
    }

    fun setSessionOffset(iRow: Int) {
        sessionOffset = iRow
    }

    /** The session starts again after the last row held now. */
    fun updateSessionOffsetRow() {
        sessionOffset = rows.size - 1
    }

    fun addRow() {
        rows.add(arrayOfNulls(headers?.size ?: 0))
    }

    fun removeRow(iRow: Int) {
        if (iRow in rows.indices) rows.removeAt(iRow)
    }

    fun setData(iRow: Int, iCol: Int, strText: String) {
        if (iRow < 0 || iCol < 0) return
        while (rows.size <= iRow) addRow()
        if (iCol >= rows[iRow].size) rows[iRow] = rows[iRow].copyOf(iCol + 1)
        rows[iRow][iCol] = strText
    }
}
