/*
 * Renders the QR-code screen from a QRCodeSate value: while loading, a gradient page with a
 * spinner; after loading, the bitmap in a white rounded card, loaded through Glide. If loading has
 * finished and there is no bitmap, a fallback view with an icon and a message is shown instead.
 * The caller owns the state, and each recomposition picks the branch from isLoading and
 * imageBitmap alone.
 */
package com.garrobex.stratuscheckin.presentation.qr_code

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.ui.theme.blue_light
import com.garrobex.stratuscheckin.ui.theme.blue_light2

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun QRCodePage(stateQRCode: QRCodeSate) {

    // Starts hidden and immediately targets visible so the content animates in
    val state = remember {
        MutableTransitionState(false).apply { targetState = true }
    }

    // A null bitmap shows the empty-badge view only once loading has finished; while loading,
    // the page below is shown so the spinner is visible.
    if (stateQRCode.imageBitmap == null && !stateQRCode.isLoading) {
        NoBadgeIDView()
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(blue_light, blue_light2))),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is the only element tied to the remembered transition state, so it scales
                // in once on first composition. Because targetState is never set back to false,
                // the scaleOut exit never runs.
                AnimatedVisibility(visibleState = state, enter = scaleIn(), exit = scaleOut()) {
                    Text(text = 123.toString(), modifier = Modifier.testTag("Print qr data"))
                }

                // The spinner and the image card below use opposite conditions on isLoading, so
                // one shrinks out as the other grows in when loading ends.
                AnimatedVisibility(
                    visible = stateQRCode.isLoading,
                    enter = scaleIn(),
                    exit = scaleOut()
                ) {
                    CircularProgressIndicator()
                }

                // The outer branch has already sent the "not loading and no bitmap" case to
                // NoBadgeIDView, so when this block becomes visible the model passed to Glide is
                // non-null.
                AnimatedVisibility(
                    visible = !stateQRCode.isLoading,
                    enter = scaleIn(),
                    exit = scaleOut()
                ) {
                    Surface(
                        modifier = Modifier
                            .padding(top = 16.dp),
                        shape = RoundedCornerShape(16.dp),
                        color = Color.White,
                        elevation = 4.dp
                    ) {
                        // GlideImage gets the bitmap as its model, so Glide handles decoding and
                        // sizing it. fillMaxSize stretches the image across the card, inside the
                        // 10 dp padding.
                        GlideImage(
                            model = stateQRCode.imageBitmap,
                            contentDescription = stringResource(R.string.qr_code_picture),
                            modifier = Modifier
                                .padding(10.dp)
                                .fillMaxSize()
                        )
                    }
                }
            }
        }
    }
}

/**
 * Fallback view shown when loading has finished without a QR bitmap; it has no parameters and
 * reads no state.
 */
@Composable
fun NoBadgeIDView(){
    Box(modifier = Modifier
        .fillMaxSize()
        .height(500.dp), contentAlignment = Alignment.TopStart) {
        // Both children set their own align, so they ignore the Box's TopStart content alignment:
        // the icon sits in the centre and the text at the bottom.
        Icon(imageVector = Icons.Filled.QrCode2, contentDescription = "QR code not found", modifier = Modifier
            .width(60.dp)
            .align(Alignment.Center))
        Text(text = "QR Code not found. Badge ID field is empty", modifier =
        Modifier.align(Alignment.BottomCenter))
    }
}
