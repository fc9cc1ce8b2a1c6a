/*
 * Font families that load font files bundled as app resources, for use in the theme's typography.
 */
package com.garrobex.stratuscheckin.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.garrobex.stratuscheckin.R

val AbrilFatface = FontFamily(
    Font(
        R.font.abril_fatface_regular
    )
)
/**
 * Only Bold has its own file here; other weights are served from the regular file.
 */
val Montserrat = FontFamily(
    Font(
        R.font.montserrat_regular
    ),
    Font(
        R.font.montserrat_bold,
        weight = FontWeight.Bold
    )
)
