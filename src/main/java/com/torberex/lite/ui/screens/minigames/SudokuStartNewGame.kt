/*
 * Starts a new game by passing the number of cells to remove to generateSudoku and returning its
 * pair of grids.
 */
package com.torberex.lite.ui.screens.minigames

fun startNewGameSudoku(removeCount: Int): Pair<Array<IntArray>, Array<IntArray>> {
    return generateSudoku(removeCount)
}
