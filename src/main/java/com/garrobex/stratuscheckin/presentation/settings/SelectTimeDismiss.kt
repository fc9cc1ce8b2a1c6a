/*
 * Returns a callback that passes false to the view model's showSelectTime.
 */
package com.garrobex.stratuscheckin.presentation.settings

fun selectTimeDismissAction(viewModel: SettingsViewModel): () -> Unit = {
    viewModel.showSelectTime(false)
}
