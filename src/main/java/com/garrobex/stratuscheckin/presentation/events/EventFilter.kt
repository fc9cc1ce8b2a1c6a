/*
 * Offers All plus one value named after each EventType constant.
 */
package com.garrobex.stratuscheckin.presentation.events

enum class EventFilter {
    All,
    Session,
    Class,
    Emergency
}
