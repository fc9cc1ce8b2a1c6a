/*
 * Shows the SMS dialog, fed by the shared events state and a send-message view model, and maps its
 * close and send actions to navigation. Closing pops the back stack. Sending navigates to the
 * sending route with the message as an encoded path segment. The dialog route is removed from the
 * back stack, so going back after a send does not reopen it.
 */
package com.garrobex.stratuscheckin

import android.net.Uri
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garrobex.Routes
import com.garrobex.stratuscheckin.presentation.common.SmsDialog
import com.garrobex.stratuscheckin.presentation.events.EventsViewModel
import com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageViewModel

internal class SendSmsDialogRouteContent(
    private val eventViewModel: EventsViewModel,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        val sendMsgViewModel = hiltViewModel<SendMessageViewModel>()
        val eventState by eventViewModel.eventState.collectAsState()
        val messageState by sendMsgViewModel.messageState.collectAsState()
        SmsDialog(
            eventState = eventState,
            state = messageState,
            messageViewModel = sendMsgViewModel,
            onCloseDialog = {
                Log.d("MessageDialog", "navigateUp")
                navController.popBackStack()
            },
            onSendMsg = { msg ->
                navController.navigate(Routes.SendingSms.route + "/" + Uri.encode(msg)) {
                    popUpTo(Routes.SendSms.route) {
                        // Inclusive removes the SendSms destination itself, not only the entries
                        // above it.
                        inclusive = true
                    }
                }
            }
        )
    }
}
