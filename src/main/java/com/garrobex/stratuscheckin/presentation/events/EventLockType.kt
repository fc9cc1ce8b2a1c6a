/*
 * Four lock states; declaration order fixes each ordinal, from NOT_LOCKED at 0 to ALWAYS_LOCKED at
 * 3.
 */
package com.garrobex.stratuscheckin.presentation.events

enum class EventLockType {
    NOT_LOCKED,
    LOCKED,
    UNLOCKED,
    ALWAYS_LOCKED
}
