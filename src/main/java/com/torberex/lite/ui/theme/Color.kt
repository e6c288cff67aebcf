/*
 * Defines fixed ARGB colors for a dark and a light palette, each with a background, two surfaces,
 * a border, two text tones, an accent and a dimmed accent.
 */
package com.torberex.lite.ui.theme

import androidx.compose.ui.graphics.Color

// ── Dark palette ──────────────────────────────────────────────────────────────
val DarkBg            = Color(0xFF000000)   // pure black
/**
 * Dark surfaces rise in small gray steps above the black background.
 */
val DarkSurface       = Color(0xFF0A0A0A)
val DarkSurfaceVariant= Color(0xFF141414)
val DarkBorder        = Color(0xFF1F1F1F)
val DarkTextPrimary   = Color(0xFFF5F5F5)   // light grey
val DarkTextSecondary = Color(0xFF7A7A7A)   // medium neutral grey
val DarkAccent        = Color(0xFFFF2D78)
val DarkAccentDim     = Color(0x33FF2D78)   // 20% accent

// ── Light palette ─────────────────────────────────────────────────────────────
val LightBg            = Color(0xFFF8F8F8)
val LightSurface       = Color(0xFFFFFFFF)
val LightSurfaceVariant= Color(0xFFF0F0F0)
val LightBorder        = Color(0xFFE8E8E8)
val LightTextPrimary   = Color(0xFF1A1A1A)
val LightTextSecondary = Color(0xFF8A8A8A)
val LightAccent        = Color(0xFF7C3AED)
/**
 * LightAccent with alpha byte 0x33 (51/255, 20% opacity), like DarkAccentDim.
 */
val LightAccentDim     = Color(0x337C3AED)
