/*
 * Lists five brush modes; any exhaustive when over it must handle each one.
 */
package com.torberex.lite.ui.screens.tools

enum class BrushMode { NORMAL, SPRAY, MARKER, RAINBOW, CALLIGRAPHY }
