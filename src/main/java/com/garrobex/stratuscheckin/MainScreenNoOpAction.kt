package com.garrobex.stratuscheckin

// Empty `() -> Unit` callback used by `MainScreen`.
internal data object MainScreenNoOpAction : () -> Unit {
    /**
     * Does nothing; one shared instance serves every use.
     */
    override fun invoke() {}
}
