package de.norveza.cuts.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.platform.Font

val lato = FontFamily(Font("font/lato.ttf"))

val orangeAccent = Color(0xFFFF7A1A)

val textMuted = Color(0xB3FFFFFF)

val textSoft = Color(0x80FFFFFF)

