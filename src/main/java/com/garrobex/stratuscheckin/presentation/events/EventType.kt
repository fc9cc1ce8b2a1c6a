/*
 * Kinds of event; EventItemState defaults its eventType to Session.
 */
package com.garrobex.stratuscheckin.presentation.events

enum class EventType {
    Emergency,
    Session,
    Class
}
