/*
 * Shows a right-aligned status row for one event: a localized label chosen by
 * getTextIDForCheckinStatus, then one small dot for check-in and, only when the event supports
 * checkout, a second dot for checkout. Each dot takes the fixed fill color when its flag is true
 * and white otherwise. The row therefore reads as a label followed by one or two indicators.
 */
package com.garrobex.stratuscheckin.presentation.events.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garrobex.stratuscheckin.presentation.events.EventItemState
import com.garrobex.stratuscheckin.presentation.events.getTextIDForCheckinStatus

@Composable
fun CheckinCheckoutStatusCircle(event: EventItemState) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The label is emitted first, so with Arrangement.End both dots sit to its right at the
        // row's end edge.
        Text(
            stringResource(getTextIDForCheckinStatus(event)),
            modifier = Modifier.padding(
                start = 10.dp,
                end = 10.dp,
            ),
            style = MaterialTheme.typography.body1,
        )
        // A 10.dp corner radius exceeds half of the 10.dp side, so the corners clamp and the dot
        // renders as a circle; comparing with true makes a null isCheckin show white.
        Surface(
            modifier = Modifier
                .padding(start = 10.dp, end = 6.dp)
                .height(10.dp)
                .width(10.dp)
                .align(alignment = Alignment.CenterVertically),
            shape = RoundedCornerShape(10.dp),
            color = if(event.isCheckin == true) Color(0xFF4CAF50) else Color.White,
            elevation = 4.dp
        ) { }

        // A null or false isSupportcheckout leaves the checkout dot out entirely rather than
        // showing it white.
        if (event.isSupportcheckout == true) {
            Surface(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .height(10.dp)
                    .width(10.dp)
                    .align(alignment = Alignment.CenterVertically),
                shape = RoundedCornerShape(10.dp),
                color = if(event.isCheckout == true) Color(0xFF4CAF50) else Color.White,
                elevation = 4.dp
            ) { }
        }
    }
}
