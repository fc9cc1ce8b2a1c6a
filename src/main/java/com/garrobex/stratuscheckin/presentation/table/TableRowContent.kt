/*
 * Renders one table row as optional before-row content, a Row of one Box per column, and optional
 * after-row content; each cell's layout goes through a TableCellMeasure that shares the
 * columnWidths map.
 */
package com.garrobex.stratuscheckin.presentation.table

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout

/**
 * Each instance is invoked once per list item with that item's index; a columnCount of zero leaves
 * an empty Row between the optional slots.
 */
internal class TableRowContent(
    private val beforeRow: (@Composable (Int) -> Unit)?,
    private val rowModifier: Modifier,
    private val afterRow: (@Composable (Int) -> Unit)?,
    private val columnCount: Int,
    private val columnWidths: SnapshotStateMap<Int, Int>,
    private val cellContent: @Composable (column: Int, row: Int) -> Unit
) {
    @Composable
    operator fun invoke(self: LazyItemScope, rowIndex: Int) {
        // The Column stacks beforeRow and afterRow above and below the cells, so they span the row
        // instead of sitting beside them.
        Column {
            beforeRow?.invoke(rowIndex)

            Row(modifier = rowModifier) {
                for (columnIndex in 0 until columnCount) {
                    // Measures the cell against the width shared by its column
                    val cellMeasure = remember(key1 = columnIndex) {
                        TableCellMeasure(columnWidths, columnIndex)
                    }
                    // Column comes first, then row: row 3, column 1 calls cellContent(1, 3).
                    Box(Modifier.layout(cellMeasure)) { cellContent(columnIndex, rowIndex) }
                }
            }

            afterRow?.invoke(rowIndex)
        }
    }
}
