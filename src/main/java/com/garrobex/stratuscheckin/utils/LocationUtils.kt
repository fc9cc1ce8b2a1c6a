package com.garrobex.stratuscheckin.utils

import android.content.Context
import com.garrobex.stratuscheckin.R

object LocationUtils {

    /**
     * Text of a check-in or checkout notification: when the event was captured.
     */
    fun getEventCaptured(context: Context): String {
        return context.getString(R.string.event_captured, DateUtils.getDateStamp())
    }
}
