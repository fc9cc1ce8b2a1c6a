package com.garrobex.stratuscheckin

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry

import com.garrobex.Routes
import com.garrobex.stratuscheckin.presentation.qr_code.QRCodePage
import com.garrobex.stratuscheckin.presentation.qr_code.QRCodeViewmodel

// Content of the QR code destination: shows the bottom bar, marks the
// QR code route as selected and renders the page from the view model's
// state.
internal class NavigationContentComposable(
    private val isShowBottmBarState: (Boolean) -> Unit,
    private val onScreenSelected: (String) -> Unit,
    private val viewmodel: QRCodeViewmodel,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Runs on every recomposition, so the bottom bar and selected route are set again each
        // time this destination is drawn.
        isShowBottmBarState(true)
        onScreenSelected(Routes.QRCode.route)
        // The page recomposes whenever `qrCodeState` emits a new value.
        val qrCodeState by viewmodel.qrCodeState.collectAsState()
        QRCodePage(stateQRCode = qrCodeState)
    }
}
