package com.garrobex.stratuscheckin.presentation.components

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

import com.garrobex.stratuscheckin.R

import kotlinx.coroutines.delay

/**
 * Back pressed twice within two seconds closes the activity; the first press only shows a hint.
 * Screens composed later with their own BackHandler take the press first.
 */
@Composable
fun MainBackPressHandler() {
    val context = LocalContext.current
    var backPressState by remember { mutableStateOf<BackPress>(BackPress.Idle) }

    LaunchedEffect(backPressState) {
        if (backPressState == BackPress.InitialTouch) {
            delay(2000)
            backPressState = BackPress.Idle
        }
    }

    BackHandler {
        if (backPressState == BackPress.Idle) {
            backPressState = BackPress.InitialTouch
            Toast.makeText(context, R.string.please_click_back_again_to_exit, Toast.LENGTH_SHORT).show()
        } else {
            (context as? Activity)?.finish()
        }
    }
}
