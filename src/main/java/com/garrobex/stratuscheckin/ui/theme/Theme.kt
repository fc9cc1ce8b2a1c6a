/*
 * Wraps content in MaterialTheme. It picks a light or dark palette and builds a typography that
 * uses the families from Font.kt.
 */
package com.garrobex.stratuscheckin.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private val LightColorPalette = lightColors(
    primary = Grey50,
    secondary = Grey700,
    background = blue_light,

    surface = White,
    onPrimary = Grey900,
    onSurface = Grey900,

    )

private val DarkColorPalette = darkColors(
    primary = Grey900,
    secondary = Grey100,
    background = blue_light,
    surface = White,
    onPrimary = White,
    onSurface = Grey900
)

@Composable
fun StratusCheckinTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // darkTheme defaults to the system setting. Both palettes keep background blue_light, surface
    // White and onSurface Grey900, so only primary, secondary and onPrimary change between them.
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    // Built on each call. This typography, not the Typography value from Type.kt, is what reaches
    // MaterialTheme: h1 uses AbrilFatface, while h2, h3 and body1 use Montserrat.
    val typography = Typography(
        defaultFontFamily = Montserrat, h1 = TextStyle(
            fontFamily = AbrilFatface,
            fontWeight = FontWeight.Normal,
            fontSize = 30.sp
        ), h2 = TextStyle(
            fontFamily = Montserrat,
            fontWeight = FontWeight.Bold,
            fontSize = 20.sp
        ), h3 = TextStyle(
            fontFamily = Montserrat,
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp
        ), body1 = TextStyle(
            fontFamily = Montserrat,
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp
        )
    )
    // shapes refers to the top-level Shapes value from Shape.kt.
    MaterialTheme(
        colors = colors,
        typography = typography,
        shapes = Shapes,
        content = content
    )
}
