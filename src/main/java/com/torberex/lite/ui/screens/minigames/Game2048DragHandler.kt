/*
 * Builds a pointer handler that turns one complete drag into a single 2048 move. Deltas are summed
 * over the gesture, and the dominant axis and sign choose the move when the gesture ends.
 */
package com.torberex.lite.ui.screens.minigames

import android.content.Context
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import com.torberex.lite.util.AppStrings
import kotlin.math.abs

/** 2048 拖拽手势回调 */
internal fun game2048DragHandler(gameOver: MutableState<Boolean>, grid: MutableState<List<List<Int>>>, hasWon: MutableState<Boolean>, score: MutableIntState, ctx: Context, strings: AppStrings, highScore: MutableIntState, rewardMsg: MutableState<String>) = PointerInputEventHandler {
    // The whole gesture decides one move when it ends, however many events it was split into.
    var dragAmount = Offset.Zero
    // The start reset keeps a new drag from inheriting the previous total.
    detectDragGestures(onDragStart = { dragAmount = Offset.Zero }, onDragEnd = {
        if (abs(dragAmount.x) > 30 || abs(dragAmount.y) > 30) {
            // Equal magnitudes count as vertical; for example, a total of (40, -10) moves right.
            if (abs(dragAmount.x) > abs(dragAmount.y)) {
                if (dragAmount.x > 0) moveRight(gameOver, grid, hasWon, score, ctx, strings, highScore, rewardMsg)
                else moveLeft(gameOver, grid, hasWon, score, ctx, strings, highScore, rewardMsg)
            } else {
                // Screen y grows downward, so a positive total means a downward swipe.
                if (dragAmount.y > 0) moveDown(gameOver, grid, hasWon, score, ctx, strings, highScore, rewardMsg)
                else moveUp(gameOver, grid, hasWon, score, ctx, strings, highScore, rewardMsg)
            }
        }
    }) { _, delta -> dragAmount += delta }
}
