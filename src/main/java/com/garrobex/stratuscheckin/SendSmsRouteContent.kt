/*
 * Sends the message taken from the entry's "msg" argument and shows the send status. The send
 * starts once, and closing the status pops the back stack.
 */
package com.garrobex.stratuscheckin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageResultViewModel
import com.garrobex.stratuscheckin.presentation.sendmessage.SendStatus

internal class SendSmsRouteContent(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        val msg = entry.arguments?.getString("msg")
        // With no message there is nothing to send, so the route leaves without building its view
        // model.
        if (msg == null) {
            navController.popBackStack()
            return
        }
        val sendMsgViewModel = hiltViewModel<SendMessageResultViewModel>()
        val sendingMsgState by sendMsgViewModel.sendingMsgState.collectAsState()

        // Keyed on Unit, the send starts once when this content enters composition, not on each
        // recomposition.
        LaunchedEffect(key1 = Unit) {
            sendMsgViewModel.sendMessage(msg)
        }

        SendStatus(
            state = sendingMsgState,
            onClose = { navController.popBackStack() }
        )
    }
}
