/*
 * Wraps Material 3's OutlinedTextField in two overloads: one takes a plain String, the other a
 * TextFieldValue, which also carries the selection and composition. Both forward every parameter
 * unchanged except supportingText. While the field is in error and errorMessage is given,
 * errorMessage takes the supportingText slot. Any Material 3 parameter not listed here keeps its
 * library default.
 */
package com.garrobex.stratuscheckin.presentation.main.screens

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue

/**
 * The app's outlined field: Material 3's, showing errorMessage under the field while isError.
 */
@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorMessage: (@Composable () -> Unit)? = null,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
) {
    // errorMessage replaces supportingText only when isError is true and errorMessage is non-null.
    // In every other case supportingText is used, even while isError is true. For example,
    // isError=true with errorMessage=null shows supportingText, and that is how the login form
    // shows its errors.
    androidx.compose.material3.OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        isError = isError,
        label = label,
        placeholder = placeholder,
        trailingIcon = trailingIcon,
        prefix = prefix,
        supportingText = if (isError && errorMessage != null) errorMessage else supportingText,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
    )
}

/**
 * TextFieldValue overload, for callers that need the cursor position or selection. The
 * supportingText choice works the same as in the String overload.
 */
@Composable
fun OutlinedTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorMessage: (@Composable () -> Unit)? = null,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
) {
    androidx.compose.material3.OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        isError = isError,
        label = label,
        placeholder = placeholder,
        trailingIcon = trailingIcon,
        prefix = prefix,
        supportingText = if (isError && errorMessage != null) errorMessage else supportingText,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
    )
}
