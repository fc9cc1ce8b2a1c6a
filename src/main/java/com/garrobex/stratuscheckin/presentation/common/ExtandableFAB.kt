/*
 * Draws a floating action button that opens a small menu above it. The caller owns the open or
 * closed state through `isExtended`. The main button and the menu item both report that state
 * through `onMainFabClicked`, so the caller decides what the next state is. While the menu is
 * open, one QR item fades in above the main button, and a spring animation turns the main button
 * 45 degrees.
 */
package com.garrobex.stratuscheckin.presentation.common

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/**
 * Holds no state of its own. Each click passes the value of `isExtended` read at the last
 * recomposition, not a new value.
 */
@Composable
fun ExpandableFAB(
    isExtended: Boolean,
    onMainFabClicked: (Boolean) -> Unit,
    onScanNFC: () -> Unit,
    onScanQRCode: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The context is read here during composition because `LocalContext` cannot be read inside the
    // click lambda where the Toast uses it.
    val context = LocalContext.current
    val density = LocalDensity.current.density

    // Animation values for individual buttons
    val nfcTranslateY by animateFloatAsState(
        if (isExtended) -250f * density / 2.75f else 0f,
        spring(dampingRatio = Spring.DampingRatioLowBouncy, stiffness = Spring.StiffnessLow)
    )
    val qrTranslateY by animateFloatAsState(
        if (isExtended) -500f * density / 2.75f else 0f,
        spring(dampingRatio = Spring.DampingRatioLowBouncy, stiffness = Spring.StiffnessLow)
    )

    // The spring runs toward 45 degrees when open and back to 0 when closed. The low-bouncy
    // damping lets the turn overshoot a little before it settles.
    val rotation by animateFloatAsState(
        if (isExtended) 45f else 0f,
        spring(dampingRatio = Spring.DampingRatioLowBouncy, stiffness = Spring.StiffnessLow)
    )

    // Bottom arrangement with End alignment keeps the main button at the bottom-right and stacks
    // the menu directly above it.
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.End
    ) {
        // The menu fades in and out. Once the exit fade ends, its content leaves the composition.
        AnimatedVisibility(
            visible = isExtended,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.Bottom),
                horizontalAlignment = Alignment.End
            ) {
                // The item shows its Toast first, then reports the current state to the caller,
                // then starts the QR scan callback.
                FABItem(
                    onClick = {
                        Toast.makeText(context, "Scan Event QR/Barcode", Toast.LENGTH_SHORT).show()
                        onMainFabClicked(isExtended)
                        onScanQRCode()
                    },
                    imageVector = Icons.Filled.QrCode2,
                    text = "Scan Event QR/Barcode",
                    backgroundColor = MaterialTheme.colors.surface,
                    contentColor = MaterialTheme.colors.onSurface,
                    modifier = Modifier.padding(bottom = 10.dp)
                )
            }
        }

        // The rotation modifier turns the whole button, so the Add icon turns with it.
        FloatingActionButton(
            modifier = Modifier.rotate(rotation),
            onClick = { onMainFabClicked(isExtended) },
            backgroundColor = MaterialTheme.colors.background,
            contentColor = MaterialTheme.colors.onBackground,
            content = {
                Icon(Icons.Filled.Add, contentDescription = "Menu")
            }
        )
    }
}
