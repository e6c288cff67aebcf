/*
 * Turns a tap on the Gomoku board into the player's move. The tap offset is mapped to a row and
 * column. playMove then runs only on the player's turn, when there is no winner and the AI is not
 * thinking.
 */
package com.torberex.lite.ui.screens.minigames

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import com.torberex.lite.util.AppStrings
import com.torberex.lite.util.GameStatsManager
import com.torberex.lite.util.performIfEnabled

/** 五子棋点击手势回调 */
internal fun gomokuTapHandler(me: Int, haptic: HapticFeedback, boardSizePx: MutableState<Float>, state: MutableState<GomokuState>, aiThinking: MutableState<Boolean>, ctx: Context, strings: AppStrings, ai: Int, wins: MutableIntState, difficulty: MutableIntState, rewardMsg: MutableState<String>, record: MutableState<GameStatsManager.GameRecord>) = PointerInputEventHandler {
    detectTapGestures { offset ->
        val cell = boardSizePx.value / BOARD_SIZE
        // An unmeasured board gives a zero cell size, so the tap is dropped instead of being
        // divided by zero.
        if (cell <= 0f) return@detectTapGestures
        // Clamping keeps taps on the far edge in range; for example, a 600 px board with 15 cells
        // gives 40 px cells, so y 599 maps to row 14.
        val r = (offset.y / cell).toInt().coerceIn(0, BOARD_SIZE - 1)
        val c = (offset.x / cell).toInt().coerceIn(0, BOARD_SIZE - 1)
        if (state.value.turn == me && state.value.winner == 0 && !aiThinking.value) {
            haptic.performIfEnabled()
            playMove(state, me, haptic, ctx, strings, ai, wins, difficulty, rewardMsg, record, indexOf(r, c))
        }
    }
}
