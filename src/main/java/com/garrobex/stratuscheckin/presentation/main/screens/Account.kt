/*
 * Draws a full-screen white page with two lines of black static text, stacked in a column and
 * centered, plus a wrapper that renders it.
 */
package com.garrobex.stratuscheckin.presentation.main.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun Account() {
    // The Box fills the whole screen, so contentAlignment centers the Column both horizontally and
    // vertically.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.White),
        contentAlignment = Alignment.Center
        ) {
        Column {
            // Each Text has 10dp padding on every side, so the two lines sit 20dp apart.
            Text(
                modifier = Modifier.padding(10.dp),
                text = "Navigation without arguments",
                color = Color.Black
            )
            Text(
                modifier = Modifier.padding(10.dp),
                text = "Profile Screen",
                color = Color.Black
            )
        }
    }
}

@Composable
fun previewAccount() {
    // Renders Account as is, with no parameters or state.
    Account()
}
