/*
 * Chooses the AI's move from the current board: level 0 uses findEasyMove, and every other level
 * uses findBestMove.
 */
package com.torberex.lite.ui.screens.minigames

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** 根据难度选择 AI 走法 */
internal fun gomokuBestMove(ai: Int, me: Int, difficulty: MutableIntState, state: MutableState<GomokuState>): Int {
    return if (difficulty.intValue == 0) {
        findEasyMove(state.value.board, ai, me)
    } else {
        findBestMove(state.value.board, ai, me)
    }
}
