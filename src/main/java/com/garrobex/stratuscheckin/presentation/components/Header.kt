/*
 * Plays the Lottie animation from the raw resource id passed as icon, once through, as a dialog
 * header.
 */
package com.garrobex.stratuscheckin.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun DialogHeader(modifier: Modifier, icon: Int) {
    // The composition loads asynchronously and is remembered per icon id, and progress advances
    // once it is available.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(icon))
    val progress by animateLottieCompositionAsState(composition)
    LottieAnimation(composition, progress, modifier)
}
