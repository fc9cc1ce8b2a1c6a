package com.garrobex.stratuscheckin

/**
 * A closed set of two commands, so a when over it needs no else branch.
 */
sealed class ServiceStartMode {
    data object Start : ServiceStartMode()
    data object Stop : ServiceStartMode()
}
