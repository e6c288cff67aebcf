/*
 * Immutable game snapshot: a flat board of BOARD_SIZE × BOARD_SIZE cells all starting at 0, plus
 * turn (1), winner (0) and lastMove (-1).
 */
package com.torberex.lite.ui.screens.minigames

data class GomokuState(
    val board: List<Int> = List(BOARD_SIZE * BOARD_SIZE) { 0 },
    val turn: Int = 1,
    val winner: Int = 0,
    val lastMove: Int = -1
)
