/*
 * File-private value holding a name, a base color and a glow color.
 */
package com.torberex.lite.ui.screens.minigames

import androidx.compose.ui.graphics.Color

private data class SimonColor(
    val name: String,
    val color: Color,
    val glow: Color
)
