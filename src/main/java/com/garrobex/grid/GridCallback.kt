package com.garrobex.grid

import android.graphics.drawable.Drawable

/**
 * What a Scroll grid asks its data source (GridMagic) for. Rows and columns are view positions:
 * row 0 is the header line and column 0 the row number.
 */
interface GridCallback {
    /** The grid's top edge in screen coordinates, used to turn touches into cells. */
    val top: Int

    fun getRow(iRow: Int): Array<String?>?
    fun getCellText(iRow: Int, iCol: Int): String?
    fun setCellText(strText: String, iRow: Int, iCol: Int)
    fun getCellImage(iRow: Int, iCol: Int): Drawable?
    fun getCellColor(iRow: Int, iCol: Int): Int
    fun setCellColor(iRow: Int, iCol: Int, iColor: Int)
    fun getCellFontStyle(iRow: Int, iCol: Int): Int
    fun setCellFontStyle(iRow: Int, iCol: Int, iFontStyle: Int)

    /** Called when the user finishes editing a cell and its text changed. */
    fun onEditFinish(iRow: Int, iCol: Int, strData: String)
}
