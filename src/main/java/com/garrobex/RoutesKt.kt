/*
 * Holds the tab destinations in the order QRCode, Accounts, Events.
 */
@file:JvmName("RoutesKt")

package com.garrobex

val mainScreensTabs: List<TabDestination> = listOf(
    QRCode,
    Accounts,
    Events
)
