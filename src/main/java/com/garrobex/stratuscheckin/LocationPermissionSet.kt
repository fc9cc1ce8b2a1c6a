/*
 * Holds foreground and background location grant flags, both false until set.
 */
package com.garrobex.stratuscheckin

data class LocationPermissionSet(
    val backgroundLocPermissionsGranted: Boolean = false,
    val locPermissionsGranted: Boolean = false
)
