/*
 * Closed set of exactly two players, X and O, each a singleton object.
 */
package com.torberex.lite.ui.screens.minigames

sealed class Player {
    data object X : Player()
    data object O : Player()
}
