package com.garrobex.stratuscheckin

import androidx.navigation.NavOptionsBuilder

// Empty navigation options used by `MainScreenNavigate`.
internal data object MainScreenNavOptions : (NavOptionsBuilder) -> Unit {
    /**
     * Leaves the builder untouched, so navigation uses the default options.
     */
    override fun invoke(navigate: NavOptionsBuilder) {}
}
