/*
 * Reports whether a named runtime permission is granted to this context, using ContextCompat's
 * self-permission check.
 */
package com.garrobex.stratuscheckin.extension

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

fun Context.isPermissionGranted(name: String): Boolean =
    ContextCompat.checkSelfPermission(this, name) == PackageManager.PERMISSION_GRANTED
