/*
 * A game's outcome: still playing, won with its line, or drawn.
 */
package com.torberex.lite.ui.screens.minigames

sealed class GameState {
    data object Playing : GameState()
    data class Won(val winner: Player, val line: List<Int>) : GameState()
    data object Draw : GameState()
}
