package com.garrobex.stratuscheckin

/**
 * A closed set of commands, so a when over it needs no else branch.
 */
sealed class ServiceStartMode {
    data object Start : ServiceStartMode()
    data object Stop : ServiceStartMode()

    /**
     * A start request sent when the tracking service is found not running while the screen state
     * says geofencing was started. The tracking service reads none of these values.
     */
    data class StartServiceFirstTime(
        val userId: Int,
        val fName: String,
        val accountNo: String,
        val resetCsn: Boolean,
        val companyName: String,
        val trackingTime: Int,
        val trackingDistance: Int,
        val pingTime: Int,
        val pingDistance: Int,
    ) : ServiceStartMode()
}
