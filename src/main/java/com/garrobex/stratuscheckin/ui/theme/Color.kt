/*
 * Named Compose colours, written as 0xAARRGGBB where the top byte is alpha. Theme.kt builds its
 * palettes from a few of them.
 */
package com.garrobex.stratuscheckin.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
val Grey50 = Color(0xFFF8F9FA)
val Grey900 = Color(0xFF202124)
val Grey700 = Color(0xFF5F6368)
val Green50 = Color(0xFFE6F4EA)
val Green100 = Color(0xFFCEEAD6)
val Green5 = Color(0xFF31C7DA)
val White = Color(0xFFFFFFFF)
val Grey100 = Color(0xFFF1F3F4)
val Cyan900 = Color(0xFF007B83)
val Cyan700 = Color(0xFF129EAF)
val Green1 = Color(0xFF91F78D)
val GreenDark = Color(0xFF0BA205)
/**
 * This value and RedTransparent have a partial alpha byte, 0x79 and 0x70, so content behind them
 * shows through. All other values use 0xFF and are opaque.
 */
val RED_SEMI_ALPHA = Color(0x79F44336)
val RedDark = Color(0xFFE92D6D)
val RedTransparent = Color(0x70E92D6D)
val EmergencyEventColor = Color(0xFFFF6995)
val ClassEventColor = Color(0xFF9F78FF)
val SessionEventColor = Color(0xFF57B7FA)
val blue_light2 = Color(0xFF6DE8CF)
val blue_light = Color(0xFF85DBFF)
val green_light = Color(0xFF3ED8B4)
