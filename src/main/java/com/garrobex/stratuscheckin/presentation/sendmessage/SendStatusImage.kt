/*
 * Wraps a Coil AsyncImagePainter so that calling the instance as a function inside a composition
 * draws the image cropped to fill, with no content description.
 */
package com.garrobex.stratuscheckin.presentation.sendmessage

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImagePainter

class SendStatusImage(private val painter: AsyncImagePainter) {
    @Composable
    operator fun invoke() {
        Image(
            painter = painter,
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
    }
}
