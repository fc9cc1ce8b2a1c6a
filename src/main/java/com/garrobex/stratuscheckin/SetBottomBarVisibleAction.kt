package com.garrobex.stratuscheckin

import androidx.compose.runtime.MutableState

// Writes the bottom bar visibility into the `isShowBottomBar` state.
internal class SetBottomBarVisibleAction(private val isShowBottomBar: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(showed: Boolean) {
        // Writes both `true` and `false`, so the bar can be hidden as well as shown.
        setIsShowBottomBar(isShowBottomBar, showed)
    }
}
