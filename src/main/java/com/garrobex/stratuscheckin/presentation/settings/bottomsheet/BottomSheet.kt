/*
 * Shows a modal bottom sheet that lists settings options as radio rows, drawn entirely from a
 * SettingsBottomSheetData value. The caller owns both the sheet state and the selection. A tap
 * reports the item through the data's callback. The radio mark follows selectedItem, so a new
 * choice appears only once the caller passes updated data.
 */
package com.garrobex.stratuscheckin.presentation.settings.bottomsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garrobex.stratuscheckin.presentation.settings.preference.RadioPreferenceItem

import kotlinx.coroutines.launch

@Composable
fun SettingsBottomSheet(
    state: ModalBottomSheetState,
    data: SettingsBottomSheetData,
    modifier: Modifier = Modifier
) {
    val coroutineScope = rememberCoroutineScope()
    val shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
    // Near-black base color, used only at 32% alpha for the scrim behind the sheet.
    val backgroundColor = Color(0xFF121212)

    ModalBottomSheetLayout(
        modifier = modifier,
        sheetState = state,
        sheetContent = {
            Column(
                modifier = Modifier.navigationBarsPadding()
            ) {
                Text(
                    text = data.title,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    style = MaterialTheme.typography.h6
                )
                // Rows keep list order. Selection relies on data-class equality, so an item equal
                // in key, title and subtitle to selectedItem is marked, and a null selectedItem
                // marks none.
                data.items.forEach { item ->
                    RadioPreferenceItem(item.title, item.subtitle, {
                        data.onItemSelected(item)
                        coroutineScope.launch {

                        }
                    }, isSelected = item == data.selectedItem)
                }
            }
        },
        sheetShape = shape,
        sheetElevation = 0.dp,
        scrimColor = backgroundColor.copy(alpha = 0.32f)
    ) {
    }
}
