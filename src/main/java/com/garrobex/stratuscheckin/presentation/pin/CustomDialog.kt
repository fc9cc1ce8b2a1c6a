/*
 * Shows a modal notification-permission prompt in Compose: CustomDialog wraps CustomDialogUI in a
 * Dialog and passes it the same callback. Every way out reports false through openDialogCustom:
 * back press, a tap outside, or either button. The caller closes the dialog by updating its own
 * state. The dialog holds no state itself and stays on screen only while the caller keeps
 * composing it.
 */
package com.garrobex.stratuscheckin.presentation.pin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.ui.theme.Purple500
import com.garrobex.stratuscheckin.ui.theme.Purple700

@Composable
fun CustomDialog(
    isShowPin: Boolean,
    openDialogCustom: (Boolean) -> Unit
) {
    // Both DialogProperties flags are true, so a back press and a tap outside each trigger
    // onDismissRequest, which sends false to the callback.
    Dialog(
        onDismissRequest = { openDialogCustom(false) },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // Only the callback is forwarded, so the content gets CustomDialogUI's default Modifier.
        CustomDialogUI(openDialogCustom = openDialogCustom)
    }
}

/**
 * The modifier parameter is applied only to the inner Column, not to the Card. A caller's size or
 * padding settings therefore land inside the card's 10dp outer padding and rounded shape.
 */
@Composable
fun CustomDialogUI(modifier: Modifier = Modifier, openDialogCustom: (Boolean) -> Unit){
    Card(
        modifier = Modifier
            .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 10.dp),
        shape = RoundedCornerShape(10.dp),
        elevation = 8.dp
    ) {
        // The white background sits behind the image, the text and the 10dp gap above the button
        // bar.
        Column(
            modifier = modifier.background(Color.White)
        ){
            // The tint recolours the whole drawable with Purple500. A null contentDescription
            // marks the image as decorative for accessibility.
            Image(painter = painterResource(id = R.drawable.globe_and_brow),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 35.dp)
                    .height(70.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(Purple500)
            )
            Column(modifier = Modifier.padding(16.dp)) {
                // The title may wrap to two lines before it is cut off with an ellipsis. The
                // message below it has no line limit.
                Text(text = "Get Updates",
                    modifier = Modifier
                        .padding(top = 5.dp)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.h1
                )
                Text(text = "Allow Permission to send you notifications when new art styles added.",
                    modifier = Modifier
                        .padding(start = 25.dp, top = 10.dp, end = 25.dp, bottom = 0.dp)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h2
                )
            }
            // Padding comes before background, so the 10dp gap above the bar shows the column's
            // white, not Purple700.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .background(Purple700),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ){
                // Both buttons send false, the same value as a dismissal, so the caller receives
                // LATER and ALLOW alike. Neither button does anything here beyond calling the
                // callback.
                TextButton(onClick = {openDialogCustom(false)}) { Text(text = "LATER") }
                TextButton(onClick = { openDialogCustom(false) }) { Text(text = "ALLOW") }
            }
        }
    }
}
