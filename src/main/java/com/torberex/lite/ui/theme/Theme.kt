package com.torberex.lite.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The accents of the shop's colour themes; the default theme keeps the palette's own. */
val ThemeAccents = mapOf(
    "Ocean" to Color(0xFF0EA5E9),
    "Forest" to Color(0xFF16A34A),
    "Sunset" to Color(0xFFF97316),
)

/**
 * The app's colour scheme: the dark or light palette, the selected theme's accent, and in dark mode
 * the Orca look (black background, pure white text and accent).
 */
@Composable
fun NusvTheme(darkTheme: Boolean, theme: String, content: @Composable () -> Unit) {
    val orca = darkTheme && theme == "Orca"
    val accent = when {
        orca -> Color.White
        else -> ThemeAccents[theme] ?: if (darkTheme) DarkAccent else LightAccent
    }
    val scheme = if (darkTheme) {
        darkColorScheme(
            primary = accent, onPrimary = if (orca) Color.Black else Color.White,
            background = DarkBg, onBackground = if (orca) Color.White else DarkTextPrimary,
            surface = DarkSurface, onSurface = if (orca) Color.White else DarkTextPrimary,
            surfaceVariant = DarkSurfaceVariant, onSurfaceVariant = DarkTextSecondary,
            outline = DarkBorder, secondaryContainer = DarkAccentDim,
        )
    } else {
        lightColorScheme(
            primary = accent, onPrimary = Color.White,
            background = LightBg, onBackground = LightTextPrimary,
            surface = LightSurface, onSurface = LightTextPrimary,
            surfaceVariant = LightSurfaceVariant, onSurfaceVariant = LightTextSecondary,
            outline = LightBorder, secondaryContainer = LightAccentDim,
        )
    }
    MaterialTheme(colorScheme = scheme, content = content)
}
