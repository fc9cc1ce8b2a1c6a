package com.garrobex.stratuscheckin

// Default on-click of the events FAB; does nothing.
internal data object EventFabNoOpAction : () -> Unit {
    /**
     * Being a single object, the same instance is passed to every caller.
     */
    override fun invoke() {}
}
