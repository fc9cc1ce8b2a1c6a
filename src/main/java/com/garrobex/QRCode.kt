/*
 * Singleton TabDestination for the QR code tab, with its icon, route, title and screen.
 */
package com.garrobex

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

object QRCode: TabDestination {
    override val icon: ImageVector = Icons.Default.QrCode
    /**
     * Equals Routes.QRCode.route but is a separate literal.
     */
    override val route: String = "qr_code"
    override val title: String = "QR Code"
    override val screen: @Composable () -> Unit = { }
}
