/*
 * Immutable value for one stroke: color, width and points, with defaults of full alpha, round
 * shape, normal mode, no timestamps and zero start hue.
 */
package com.torberex.lite.ui.screens.tools

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

data class Stroke(
    val color: Color,
    val width: Float,
    val points: List<Offset>,
    val alpha: Float = 1f,
    val shape: BrushShape = BrushShape.ROUND,
    val mode: BrushMode = BrushMode.NORMAL,
    val timestamps: List<Long> = emptyList(),
    val startHue: Float = 0f
)
