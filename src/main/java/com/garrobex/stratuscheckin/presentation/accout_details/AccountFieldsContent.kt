package com.garrobex.stratuscheckin.presentation.accout_details

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

/**
 * Content of the account's field list: one card per employee field, its name over its value.
 */
fun AccountFieldsContent(accountState: AccountSate): LazyListScope.() -> Unit = {
    items(accountState.fields.toList()) { (name, value) ->
        AccountFieldRow(name = name, description = value)
    }
}
