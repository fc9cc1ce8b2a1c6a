package com.garrobex.stratuscheckin.presentation.events

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garrobex.stratuscheckin.R

/**
 * First row of the event list while NFC is available and switched on.
 */
@Composable
fun NfcActiveNotice() {
    Text(
        text = stringResource(id = R.string.nfc_tag_read),
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1
    )
}

/**
 * Shown while the event list is empty.
 */
@Composable
fun EmptyEventsContent() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(id = R.string.no_events),
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * Label of the send message button of an event card.
 */
@Composable
fun SendMsgButtonLabel() {
    androidx.compose.material3.Text(text = stringResource(id = R.string.send_message))
}

/**
 * The check-in/out button of an event that supports check-out and is not checked out yet.
 */
@Composable
fun PreviewCheckoutContent() {
    CheckinoutButton(
        event = EventItemState(
            eventName = "Event",
            eventID = "1",
            eventLockType = EventLockType.NOT_LOCKED,
            isSupportcheckout = true,
            isCheckout = false
        ),
        onCheckinClick = {}
    )
}
