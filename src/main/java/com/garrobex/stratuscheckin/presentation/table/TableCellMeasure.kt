package com.garrobex.stratuscheckin.presentation.table

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Measures one cell and widens its column to the widest cell seen so far; the cell is laid out at
 * its column's width, so all cells of a column line up.
 */
internal fun TableCellMeasure(
    columnWidths: SnapshotStateMap<Int, Int>,
    columnIndex: Int
): MeasureScope.(Measurable, Constraints) -> MeasureResult = { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    val existingWidth = columnWidths[columnIndex] ?: 0
    val maxWidth = maxOf(existingWidth, placeable.width)
    if (maxWidth > existingWidth) {
        columnWidths[columnIndex] = maxWidth
    }
    layout(width = maxWidth, height = placeable.height) {
        placeable.placeRelative(0, 0)
    }
}
