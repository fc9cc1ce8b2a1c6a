/*
 * Wraps ExtendedFloatingActionButton so a caller supplies a label, an icon vector, colours and a
 * click callback in one call. The button's own click handler calls the supplied onClick. The icon
 * always gets the same fixed content description, whatever label is passed.
 */
package com.garrobex.stratuscheckin.presentation.common

import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.IntOffset

@Composable
fun FABItem(
    offset: IntOffset = IntOffset(0, 0),
    onClick: () -> Unit,
    text: String = "",
    imageVector: ImageVector,
    backgroundColor: Color,
    contentColor: Color,
    modifier: Modifier = Modifier
) {
    // If text is left at its default, the button still renders a Text slot, but it is empty beside
    // the icon.
    ExtendedFloatingActionButton(
        text = { Text(text) },
        onClick = { onClick() },
        icon = { Icon(imageVector, contentDescription = "Scan Event QR Code") },
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        modifier = modifier
    )
}
