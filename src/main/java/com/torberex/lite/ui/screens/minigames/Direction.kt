/*
 * The four directions in which a move can be made.
 */
package com.torberex.lite.ui.screens.minigames

enum class Direction { UP, DOWN, LEFT, RIGHT }
