/*
 * Three kinds of dialog outcome: success, error, or informational.
 */
package com.garrobex.stratuscheckin.presentation.components

enum class ComposeDialogType { Success, Error, Info  }
