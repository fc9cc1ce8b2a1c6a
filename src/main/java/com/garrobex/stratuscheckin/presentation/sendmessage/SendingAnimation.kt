/*
 * Shows a transparent full-screen overlay for a send attempt. While the state is neither error nor
 * success, a brow image spins; on either outcome it switches to a red or green image and stops.
 * The photo at state.photoPath loads through Coil, and everything goes to SendStatusContent inside
 * a show/hide animation driven by state.isShow. After six seconds onClose is called unless the
 * overlay has left composition first.
 */
package com.garrobex.stratuscheckin.presentation.sendmessage

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import com.garrobex.stratuscheckin.R
import kotlinx.coroutines.delay

/**
 * The outcome flags and isShow are read again on every recomposition, while the rotation flag and
 * the timer are remembered across passes.
 */
@Composable
fun SendStatus(state: SendSmsState, onClose: () -> Unit) {

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Transparent
    ) {
        Box(
            modifier = Modifier
                .size(200.dp)
                .background(Color.Transparent),
            contentAlignment = Alignment.Center
        ) {
            // Close the status screen automatically after six seconds
            LaunchedEffect(Unit) {
                // Keyed on Unit, so the timer starts once when this Box enters composition, and
                // later state changes do not restart it; leaving composition cancels it before
                // onClose runs.
                delay(6000)
                onClose()
            }
            // Remembered, so once an outcome sets it to false it stays false for the life of this
            // composable, even if the flags later clear.
            var isRotating by remember { mutableStateOf(true) }
            val infiniteTransition = rememberInfiniteTransition(label = "")
            // A linear 2000 ms tween that restarts at 0f gives one full turn every two seconds,
            // for example 90f at 500 ms; once isRotating is false both ends are 0f, so angle holds
            // at 0f.
            val angle by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = if (isRotating) 360f else 0f,
                animationSpec =
                infiniteRepeatable(
                    animation = tween(2000, delayMillis = 0, easing = LinearEasing),
                    RepeatMode.Restart,
                ),
                label = "",
            )

            // Error is checked before success, so the red drawable wins if both flags are set.
            val imageBrowStatus = when {
                state.isError -> {
                    isRotating = false
                    R.drawable.brow_vector_red
                }

                state.isSuccess -> {
                    isRotating = false
                    R.drawable.brow_vector_green
                }

                else -> {
                    R.drawable.brow_vector
                }
            }
            val currentPickedPhotoIndex = remember {
                mutableStateOf(R.drawable.earth_370)
            }
            val context = LocalContext.current

            // The earth drawable shows while the photo loads and again if loading fails; a null
            // photoPath becomes an empty model instead of null.
            val painter = rememberAsyncImagePainter(
                model = state.photoPath ?: "",
                imageLoader = ImageLoader.Builder(context)
                    .placeholder(R.drawable.earth_370)
                    .allowHardware(true)
                    .error(R.drawable.earth_370)
                    .crossfade(true)
                    .build(),
                contentScale = ContentScale.Crop,
                filterQuality = FilterQuality.Low
            )

            // Enter starts the content offset down by half its own height and fades it in from
            // full transparency; exit fades out while sliding vertically.
            AnimatedVisibility(
                visible = state.isShow,
                enter = slideInVertically(initialOffsetY = { it / 2 }) + fadeIn(
                    initialAlpha = 0f,
                ),
                exit = fadeOut(
                    targetAlpha = 0f,
                ) + slideOutVertically()
            ) {
                SendStatusContent(
                    state = state,
                    imageBrowStatus = imageBrowStatus,
                    angle = angle,
                    painter =painter
                )

            }
        }
    }
}
