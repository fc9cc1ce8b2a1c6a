/*
 * Spins a drawable image around its vertical axis with Compose graphics layers. rotateComposable
 * yields an endlessly looping angle that can be passed as y to DoubleSideCard. DoubleSideCard
 * wraps MyCard's image in DoubleSide, which applies that angle through a graphicsLayer after the
 * flip offset.
 */
package com.garrobex.stratuscheckin.presentation.main.screens

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.garrobex.stratuscheckin.presentation.login.FLIPTYPE

@Composable
fun rotateComposable():Float{
    val infiniteTransition = rememberInfiniteTransition()
    // The value moves linearly from -360 to 360 every 3000 ms, which is 720 degrees, or two full
    // turns, at 0.24 degrees per millisecond. On restart it jumps from 360 back to -360, the same
    // orientation, so the spin shows no visible jump.
    val twinCircleAnimation by infiniteTransition.animateFloat(
        initialValue = -360f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 3000,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart
        )
    )
return twinCircleAnimation
}
/**
 * The caller's modifier is applied to both the Box and the Image, and the image gets an extra 8 dp
 * of padding.
 */
@Composable
fun MyCard(
    drawable: Int,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(drawable),
            contentDescription = null,
            modifier = modifier.padding(8.dp)
        )
    }
}

@Composable
fun DoubleSideCard(drawableRes: Int, y: Float, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {

        // Only the back slot exists, so the card shows the image turned by y - 180 degrees. For
        // example, y = 0 gives rotationY = -180.
        DoubleSide(
            rotationY = y, flipType = FLIPTYPE.VERTICAL, back = {
                MyCard(drawableRes, modifier)
            })
    }
}

@Composable
fun DoubleSide(
    translationX: Float = 0f,
    translationY: Float = 0f,
    rotationX: Float = 0f,
    rotationY: Float = 0f,
    rotationZ: Float = 0f,
    cameraDistance: Float = 8f,
    flipType: FLIPTYPE,
    back: @Composable () -> Unit
) {

    // The back side is turned half a revolution around the flip axis
    val rotationXBack = if (flipType == FLIPTYPE.HORIZONTAL) rotationX.minus(180f) else rotationX
    // For a HORIZONTAL flip, rotationY is negated instead of offset, and rotationZ is always
    // negated below.
    val rotationYBack = if (flipType == FLIPTYPE.VERTICAL) rotationY.minus(180f) else -rotationY
    // A smaller cameraDistance exaggerates the perspective during rotation. The default here is 8.
    Box(
        modifier = Modifier
            .graphicsLayer(
                translationX = translationX,
                translationY = translationY,
                shadowElevation = 0F,
                rotationX = rotationXBack,
                rotationY = rotationYBack,
                rotationZ = -rotationZ,
                cameraDistance = cameraDistance
            ), contentAlignment = Alignment.TopStart
    ) {
        back()
    }

}
