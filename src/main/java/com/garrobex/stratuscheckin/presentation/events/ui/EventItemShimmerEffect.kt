/*
 * Draws a loading placeholder laid out like an event row: a 50 dp circle next to a wide bar and a
 * shorter bar. All three blocks are filled with one light-grey colour. A single infinite
 * transition drives that colour's alpha, so every block pulses in step.
 */
package com.garrobex.stratuscheckin.presentation.events.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Placeholder of an event card while the events load: grey blocks whose alpha pulses.
 */
@Composable
fun EventItemShimmerEffect() {
    val transition = rememberInfiniteTransition(label = "shimmer")
    // Alpha rises from 0.2 to 0.9 over 1000 ms. Reverse mode then plays the next run backwards, so
    // one full fade in and out takes 2 s.
    val alpha by transition.animateFloat(
        initialValue = 0.2f,
        targetValue = 0.9f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000),
            repeatMode = RepeatMode.Reverse
        ),
        label = "shimmer"
    )
    // The colour is recomputed on every animation frame, because alpha is read through the
    // delegate. All three blocks share this one value.
    val color = Color.LightGray.copy(alpha = alpha)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .size(50.dp)
                .background(color, CircleShape)
        )
        Column(modifier = Modifier.padding(start = 16.dp)) {
            // This bar takes 70 % of the width left after the circle and the 16 dp start padding.
            // The bar below it is fixed at 100 dp, so the two differ in length at any screen
            // width.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .height(16.dp)
                    .background(color, RoundedCornerShape(4.dp))
            )
            Spacer(modifier = Modifier.height(8.dp))
            Spacer(
                modifier = Modifier
                    .width(100.dp)
                    .height(12.dp)
                    .background(color, RoundedCornerShape(4.dp))
            )
        }
    }
}
