/*
 * Builds a pick-list dialog from two layers inside one 300 dp Box. The first layer is a Column
 * that holds a 36 dp gap and then a rounded card with the title, a scrollable list of items and a
 * Cancel button. The second layer is a 72 dp icon header, composed after the Column and placed at
 * the top centre, so it sits over the card's upper edge. The dialog keeps no state of its own:
 * every outcome goes out through a caller callback, and the caller decides when to stop composing
 * it.
 */
package com.garrobex.stratuscheckin.presentation.custom_prompt.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.material3.MaterialTheme as MaterialTheme3
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.common.DialogTitle
import com.garrobex.stratuscheckin.presentation.components.DialogButton
import com.garrobex.stratuscheckin.presentation.components.DialogHeader

/**
 * Lists items under title; a tap on an item reports it through onPickedListItem. Cancel calls
 * onCancel, a back press or an outside tap calls onDismissRequest.
 */
@Composable
fun PickListDialog(
    title: String,
    items: List<String>,
    onCancel: () -> Unit,
    onDismissRequest: () -> Unit,
    onPickedListItem: (String) -> Unit
) {
    // A back press or an outside tap only calls onDismissRequest. The dialog window stays on
    // screen until the caller removes it from composition.
    Dialog(onDismissRequest = { onDismissRequest() }) {
        Box(
            modifier = Modifier
                .width(300.dp)
                .wrapContentHeight()
        ) {
            Column(
                modifier = Modifier
                    .width(300.dp)
                    .wrapContentHeight()
            ) {
                // This 36 dp gap moves the card down so that the 72 dp header straddles its top
                // edge: 36 dp of the header sit above the card and 36 dp overlap it.
                Spacer(modifier = Modifier.height(36.dp))
                Box(
                    modifier = Modifier
                        .width(300.dp)
                        .wrapContentHeight()
                        .background(
                            MaterialTheme.colors.background,
                            RoundedCornerShape(16.dp)
                        )
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The card's 16 dp padding plus this 24 dp gives 40 dp, which keeps the
                        // title clear of the 36 dp of header that overlaps the card.
                        Spacer(modifier = Modifier.height(24.dp))
                        DialogTitle(title)
                        Spacer(modifier = Modifier.height(8.dp))
                        // The list is capped at 300 dp, so a long list scrolls inside the card
                        // instead of making the dialog taller. An empty list leaves only the title
                        // and the Cancel button.
                        LazyColumn(modifier = Modifier.heightIn(max = 300.dp)) {
                            // Each row is clickable across its full width and passes back its
                            // string. Two equal strings therefore reach onPickedListItem as the
                            // same value.
                            items(items) { item ->
                                Text(
                                    text = item,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable { onPickedListItem(item) }
                                        .padding(vertical = 12.dp),
                                    style = MaterialTheme.typography.body1
                                )
                                Divider()
                            }
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(modifier = Modifier.fillMaxWidth()) {
                            DialogButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                text = "Cancel",
                                onClick = { onCancel() }
                            )
                        }
                    }
                }
            }
            // The header is composed after the Column, so it draws on top of the card. Because
            // clip comes before background, the background is rounded to 15 dp. The 5 dp padding
            // then insets the icon inside the 72 dp square.
            DialogHeader(
                modifier = Modifier
                    .size(72.dp)
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(15.dp))
                    .background(MaterialTheme3.colorScheme.background)
                    .padding(5.dp),
                icon = R.raw.info
            )
        }
    }
}
