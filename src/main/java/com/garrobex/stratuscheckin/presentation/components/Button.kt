/*
 * Two Material buttons with fixed styling: a full-width pill-shaped action button, and a dialog
 * button that takes its size from the caller's modifier and its background from the theme surface
 * color.
 */
package com.garrobex.stratuscheckin.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

@Composable
fun CustomButton(text: String, onClick: () -> Unit) {
    // With a 50dp height and 50dp corner radius, the ends are fully rounded, and the horizontal
    // padding insets the button from the screen edges.
    Button(
        onClick = { onClick() },
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(start = 16.dp, end = 16.dp),
        shape = RoundedCornerShape(50.dp)
    ) {
        Text(text = text)
    }
}

@Composable
fun DialogButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    val shape: Shape = RoundedCornerShape(16.dp)
    // Surface colour is used as the background, and the library defaults derive the content colour
    // from it.
    val buttonColors: ButtonColors = ButtonDefaults.buttonColors(MaterialTheme.colors.surface)
    Button(
        onClick = { onClick() },
        modifier = modifier,
        shape = shape,
        colors = buttonColors,
    ) {
        Text(text = text, style = MaterialTheme.typography.button)
    }
}
