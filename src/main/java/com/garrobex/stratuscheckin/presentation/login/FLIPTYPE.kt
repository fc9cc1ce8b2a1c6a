/*
 * Names the two directions a flip can run: horizontal or vertical.
 */
package com.garrobex.stratuscheckin.presentation.login

enum class FLIPTYPE {
    HORIZONTAL,
    VERTICAL;
}
