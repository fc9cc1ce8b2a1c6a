/*
 * Pairs a user email with an organization ID.
 */
package com.garrobex.stratuscheckin.data

data class Account(val email: String, val orgId: String)
