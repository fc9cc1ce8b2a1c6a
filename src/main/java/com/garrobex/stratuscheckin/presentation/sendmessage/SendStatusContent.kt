/*
 * Lays out a send-status card. At the top is a 150 dp box holding the account photo clipped to a
 * 110 dp circle, with the status image drawn over it at the full 150 dp and rotated. Below that is
 * one line of text chosen from the state. The rotation angle comes from the caller, so any
 * spinning is driven outside this composable.
 */
package com.garrobex.stratuscheckin.presentation.sendmessage

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter

/**
 * The account photo inside the status ring, the ring turned by angle, and the state's text under
 * them: the error message, "Message sent" or "Sending message".
 */
@Composable
fun SendStatusContent(
    state: SendSmsState,
    @DrawableRes imageBrowStatus: Int,
    angle: Float,
    painter: AsyncImagePainter
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(150.dp),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(110.dp)
                    .clip(CircleShape)
            ) {
                // SendStatusImage(painter) returns a composable lambda, and the trailing () calls
                // it here inside the circular clip.
                SendStatusImage(painter)()
            }
            // The status image is drawn after the photo, so it lies on top. It is 40 dp wider than
            // the photo, which leaves a 20 dp ring visible on each side while rotate turns it
            // about its centre.
            Image(
                painter = painterResource(id = imageBrowStatus),
                contentDescription = null,
                modifier = Modifier
                    .size(150.dp)
                    .rotate(angle)
            )
        }
        Text(
            text = when {
                // isError is checked first, so a state with both isError and isSuccess set shows
                // errorMsg.
                state.isError -> state.errorMsg
                state.isSuccess -> "Message sent"
                else -> "Sending message"
            },
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
