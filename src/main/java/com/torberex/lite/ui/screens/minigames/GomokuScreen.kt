package com.torberex.lite.ui.screens.minigames

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.torberex.lite.ui.components.NusvChip
import com.torberex.lite.util.AppStrings
import com.torberex.lite.util.GameStatsManager
import com.torberex.lite.util.LocalAppStrings
import com.torberex.lite.util.PointsManager
import com.torberex.lite.util.playMoveSound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal const val BOARD_SIZE = 15
private const val GAME = "gomoku"
private const val DRAW = -1
private val DIRS = listOf(0 to 1, 1 to 0, 1 to 1, 1 to -1)

/** The flat index of the cell at row r, column c. */
internal fun indexOf(r: Int, c: Int) = r * BOARD_SIZE + c

private fun onBoard(r: Int, c: Int) = r in 0 until BOARD_SIZE && c in 0 until BOARD_SIZE

/** Stones of player in a row through index along (dr, dc) if it were played there, and the open ends. */
private fun line(board: List<Int>, index: Int, player: Int, dr: Int, dc: Int): Pair<Int, Int> {
    var count = 1
    var open = 0
    for (sign in listOf(1, -1)) {
        var r = index / BOARD_SIZE + dr * sign
        var c = index % BOARD_SIZE + dc * sign
        while (onBoard(r, c) && board[indexOf(r, c)] == player) {
            count++; r += dr * sign; c += dc * sign
        }
        if (onBoard(r, c) && board[indexOf(r, c)] == 0) open++
    }
    return count to open
}

private fun makesFive(board: List<Int>, index: Int, player: Int) = DIRS.any { (dr, dc) -> line(board, index, player, dr, dc).first >= 5 }

/** How much a stone of player at index builds: longer and more open lines weigh more. */
private fun weight(board: List<Int>, index: Int, player: Int) = DIRS.sumOf { (dr, dc) ->
    val (count, open) = line(board, index, player, dr, dc)
    when {
        open == 0 -> 0
        count >= 4 -> if (open == 2) 10_000 else 1_000
        count == 3 -> if (open == 2) 1_000 else 100
        count == 2 -> if (open == 2) 100 else 10
        else -> open
    }
}

/** Empty cells within two of a stone; the centre on an empty board. */
private fun candidates(board: List<Int>): List<Int> {
    val near = board.indices.filter { i ->
        board[i] == 0 && (-2..2).any { dr ->
            (-2..2).any { dc ->
                val r = i / BOARD_SIZE + dr; val c = i % BOARD_SIZE + dc
                onBoard(r, c) && board[indexOf(r, c)] != 0
            }
        }
    }
    return near.ifEmpty { listOf(indexOf(BOARD_SIZE / 2, BOARD_SIZE / 2)) }
}

/** Wins when it can, blocks the player's five, else plays the cell that builds and blocks the most. */
internal fun findBestMove(board: List<Int>, ai: Int, me: Int): Int {
    val cells = candidates(board)
    return cells.firstOrNull { makesFive(board, it, ai) }
        ?: cells.firstOrNull { makesFive(board, it, me) }
        ?: cells.maxBy { weight(board, it, ai) * 11 / 10 + weight(board, it, me) }
}

/** A legal but weaker move: a random cell next to the stones. */
internal fun findEasyMove(board: List<Int>, ai: Int, me: Int): Int = candidates(board).random()

/** Places a stone, then ends the game on five in a row or a full board; returns the new state. */
private fun place(state: GomokuState, player: Int, next: Int, index: Int): GomokuState {
    val board = state.board.toMutableList().also { it[index] = player }
    return when {
        makesFive(board, index, player) -> state.copy(board = board, winner = player, lastMove = index)
        board.none { it == 0 } -> state.copy(board = board, winner = DRAW, lastMove = index)
        else -> state.copy(board = board, turn = next, lastMove = index)
    }
}

private fun recordEnd(ctx: Context, winner: Int, me: Int, record: MutableState<GameStatsManager.GameRecord>, wins: MutableIntState) {
    record.value = GameStatsManager.addResult(ctx, GAME, if (winner == me) 1 else if (winner == DRAW) 0 else -1)
    wins.intValue = record.value.wins
}

/** The player's stone on an empty cell; a five wins and is rewarded, else the AI is to move. */
internal fun playMove(state: MutableState<GomokuState>, me: Int, haptic: HapticFeedback, ctx: Context, strings: AppStrings, ai: Int, wins: MutableIntState, difficulty: MutableIntState, rewardMsg: MutableState<String>, record: MutableState<GameStatsManager.GameRecord>, index: Int) {
    if (state.value.board[index] != 0 || state.value.winner != 0) return
    playMoveSound(ctx)
    state.value = place(state.value, me, ai, index)
    val winner = state.value.winner
    if (winner != 0) recordEnd(ctx, winner, me, record, wins)
    if (winner == me) PointsManager.rewardGame(ctx, if (difficulty.intValue == 0) 5 else 10, strings, rewardMsg)
}

@Composable
fun GomokuScreen() {
    val s = LocalAppStrings.current
    val ctx = LocalContext.current
    val haptic = LocalHapticFeedback.current
    val me = 1
    val ai = 2
    val state = remember { mutableStateOf(GomokuState()) }
    val aiThinking = remember { mutableStateOf(false) }
    val boardSizePx = remember { mutableStateOf(0f) }
    val difficulty = remember { mutableIntStateOf(0) }
    val record = remember { mutableStateOf(GameStatsManager.getRecord(ctx, GAME)) }
    val wins = remember { mutableIntStateOf(record.value.wins) }
    val rewardMsg = remember { mutableStateOf("") }
    val st = state.value
    LaunchedEffect(st) {
        if (st.turn == ai && st.winner == 0) {
            aiThinking.value = true
            delay(300)
            val index = withContext(Dispatchers.Default) { gomokuBestMove(ai, me, difficulty, state) }
            state.value = place(st, ai, me, index)
            if (state.value.winner != 0) recordEnd(ctx, state.value.winner, me, record, wins)
            aiThinking.value = false
        }
    }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            NusvChip(s.gameDiffEasy, difficulty.intValue == 0, { difficulty.intValue = 0 })
            NusvChip(s.gameDiffHard, difficulty.intValue == 1, { difficulty.intValue = 1 })
            Button(onClick = { state.value = GomokuState(); rewardMsg.value = "" }) { Text(s.gameNewGame) }
        }
        Text(
            when {
                st.winner == me -> s.gameYouWin
                st.winner == ai -> s.gameGameOver
                st.winner == DRAW -> s.gameDraw
                aiThinking.value -> s.tapAiThinking
                else -> s.gameYourTurn
            }
        )
        Text(s.gomokuWins.format(wins.intValue) + "  " + s.wordleRecord.format(record.value.wins, record.value.losses, record.value.draws))
        if (rewardMsg.value.isNotEmpty()) Text(rewardMsg.value)
        val lineColor = Color(0xFF6B4F2A)
        Box(
            Modifier.fillMaxWidth().aspectRatio(1f).background(Color(0xFFE3C08D))
                .onSizeChanged { boardSizePx.value = it.width.toFloat() }
                .pointerInput(Unit, gomokuTapHandler(me, haptic, boardSizePx, state, aiThinking, ctx, s, ai, wins, difficulty, rewardMsg, record))
                .semantics { stateDescription = "${st.board.count { it != 0 }}" }
                .testTag("board")
                .drawBehind {
                    val cell = size.width / BOARD_SIZE
                    for (i in 0 until BOARD_SIZE) {
                        val p = cell * (i + 0.5f)
                        drawLine(lineColor, Offset(cell / 2, p), Offset(size.width - cell / 2, p))
                        drawLine(lineColor, Offset(p, cell / 2), Offset(p, size.width - cell / 2))
                    }
                    st.board.forEachIndexed { i, v ->
                        if (v == 0) return@forEachIndexed
                        val center = Offset(cell * (i % BOARD_SIZE + 0.5f), cell * (i / BOARD_SIZE + 0.5f))
                        drawCircle(if (v == me) Color.Black else Color.White, cell * 0.42f, center)
                        if (v != me) drawCircle(Color.Black, cell * 0.42f, center, style = Stroke(1f))
                        if (i == st.lastMove) drawCircle(Color.Red, cell * 0.12f, center)
                    }
                }
        )
    }
}
