/*
 * Immutable state of one card: identity, symbol, face-up state and matched state.
 */
package com.torberex.lite.ui.screens.minigames

data class Card(val id: Int, val symbol: String, val isFlipped: Boolean, val isMatched: Boolean)
