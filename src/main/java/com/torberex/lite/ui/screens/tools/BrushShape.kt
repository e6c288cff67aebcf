/*
 * Two brush tip shapes, round or square, as an enum.
 */
package com.torberex.lite.ui.screens.tools

enum class BrushShape { ROUND, SQUARE }
