/*
 * Shows one drawable as the app logo inside a box that is full width and 120 dp tall.
 * ContentScale.Fit scales the image to fit that box whole while keeping its aspect ratio.
 */
package com.garrobex.stratuscheckin.presentation.login

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The app logo at medium size, from the given drawable.
 */
@Composable
fun StratusCheckinLogoMedium(@DrawableRes logo: Int) {
    Image(
        painter = painterResource(id = logo),
        contentDescription = "Logo",
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp),
        contentScale = ContentScale.Fit
    )
}
