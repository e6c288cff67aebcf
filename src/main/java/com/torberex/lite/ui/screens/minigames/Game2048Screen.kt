package com.torberex.lite.ui.screens.minigames

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torberex.lite.util.AppStrings
import com.torberex.lite.util.GameStatsManager
import com.torberex.lite.util.LocalAppStrings
import com.torberex.lite.util.PointsManager
import com.torberex.lite.util.playMoveSound
import kotlin.math.log2
import kotlin.random.Random

private const val GAME = "2048"

/** Slides one row toward its start; equal neighbours merge once. Returns the row and the merged points. */
internal fun slideRow(row: List<Int>): Pair<List<Int>, Int> {
    val tiles = row.filter { it != 0 }
    val out = mutableListOf<Int>()
    var gained = 0
    var i = 0
    while (i < tiles.size) {
        if (i + 1 < tiles.size && tiles[i] == tiles[i + 1]) {
            out += tiles[i] * 2
            gained += tiles[i] * 2
            i += 2
        } else {
            out += tiles[i++]
        }
    }
    return out + List(row.size - out.size) { 0 } to gained
}

/** The grid after a move in the given direction, and the points it merges. */
internal fun slide(grid: List<List<Int>>, dir: Direction): Pair<List<List<Int>>, Int> {
    var gained = 0
    fun transpose(g: List<List<Int>>) = List(g.size) { r -> List(g.size) { c -> g[c][r] } }
    fun rows(g: List<List<Int>>, reverse: Boolean) = g.map { row ->
        val (moved, points) = slideRow(if (reverse) row.reversed() else row)
        gained += points
        if (reverse) moved.reversed() else moved
    }
    val result = when (dir) {
        Direction.LEFT -> rows(grid, false)
        Direction.RIGHT -> rows(grid, true)
        Direction.UP -> transpose(rows(transpose(grid), false))
        Direction.DOWN -> transpose(rows(transpose(grid), true))
    }
    return result to gained
}

/** A 2 (one time in ten a 4) in a random empty cell. */
private fun addTile(grid: List<List<Int>>): List<List<Int>> {
    val empty = grid.indices.flatMap { r -> grid[r].indices.filter { grid[r][it] == 0 }.map { r to it } }
    if (empty.isEmpty()) return grid
    val (r, c) = empty.random()
    val value = if (Random.nextInt(10) == 0) 4 else 2
    return grid.mapIndexed { y, row -> if (y != r) row else row.mapIndexed { x, v -> if (x == c) value else v } }
}

private fun newGrid() = addTile(addTile(List(4) { List(4) { 0 } }))

private fun move(dir: Direction, gameOver: MutableState<Boolean>, grid: MutableState<List<List<Int>>>, hasWon: MutableState<Boolean>, score: MutableIntState, ctx: Context, strings: AppStrings, highScore: MutableIntState, rewardMsg: MutableState<String>) {
    if (gameOver.value) return
    val (moved, gained) = slide(grid.value, dir)
    // A move that changes nothing adds no tile.
    if (moved == grid.value) return
    playMoveSound(ctx)
    grid.value = addTile(moved)
    score.intValue += gained
    highScore.intValue = GameStatsManager.submitScore(ctx, GAME, score.intValue)
    if (!hasWon.value && moved.any { 2048 in it }) {
        hasWon.value = true
        PointsManager.rewardGame(ctx, 20, strings, rewardMsg)
    }
    if (Direction.entries.all { slide(grid.value, it).first == grid.value }) gameOver.value = true
}

internal fun moveLeft(gameOver: MutableState<Boolean>, grid: MutableState<List<List<Int>>>, hasWon: MutableState<Boolean>, score: MutableIntState, ctx: Context, strings: AppStrings, highScore: MutableIntState, rewardMsg: MutableState<String>) =
    move(Direction.LEFT, gameOver, grid, hasWon, score, ctx, strings, highScore, rewardMsg)

internal fun moveRight(gameOver: MutableState<Boolean>, grid: MutableState<List<List<Int>>>, hasWon: MutableState<Boolean>, score: MutableIntState, ctx: Context, strings: AppStrings, highScore: MutableIntState, rewardMsg: MutableState<String>) =
    move(Direction.RIGHT, gameOver, grid, hasWon, score, ctx, strings, highScore, rewardMsg)

internal fun moveUp(gameOver: MutableState<Boolean>, grid: MutableState<List<List<Int>>>, hasWon: MutableState<Boolean>, score: MutableIntState, ctx: Context, strings: AppStrings, highScore: MutableIntState, rewardMsg: MutableState<String>) =
    move(Direction.UP, gameOver, grid, hasWon, score, ctx, strings, highScore, rewardMsg)

internal fun moveDown(gameOver: MutableState<Boolean>, grid: MutableState<List<List<Int>>>, hasWon: MutableState<Boolean>, score: MutableIntState, ctx: Context, strings: AppStrings, highScore: MutableIntState, rewardMsg: MutableState<String>) =
    move(Direction.DOWN, gameOver, grid, hasWon, score, ctx, strings, highScore, rewardMsg)

@Composable
fun Game2048Screen() {
    val s = LocalAppStrings.current
    val ctx = LocalContext.current
    val grid = remember { mutableStateOf(newGrid()) }
    val score = remember { mutableIntStateOf(0) }
    val best = remember { mutableIntStateOf(GameStatsManager.getBest(ctx, GAME)) }
    val gameOver = remember { mutableStateOf(false) }
    val hasWon = remember { mutableStateOf(false) }
    val rewardMsg = remember { mutableStateOf("") }
    Column(
        Modifier.fillMaxSize().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(s.gameScoreFmt.format(score.intValue))
            Text(s.toolBestFmt.format(best.intValue))
            Button(onClick = {
                grid.value = newGrid(); score.intValue = 0; gameOver.value = false; hasWon.value = false; rewardMsg.value = ""
            }) { Text(s.gameNewGame) }
        }
        if (gameOver.value) Text(s.gameGameOver, style = MaterialTheme.typography.titleLarge)
        else if (hasWon.value) Text(s.gameYouWin, style = MaterialTheme.typography.titleLarge)
        if (rewardMsg.value.isNotEmpty()) Text(rewardMsg.value)
        Column(
            Modifier.fillMaxWidth().aspectRatio(1f)
                .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(8.dp))
                .pointerInput(Unit, game2048DragHandler(gameOver, grid, hasWon, score, ctx, s, best, rewardMsg))
                .padding(4.dp),
        ) {
            grid.value.forEach { row ->
                Row(Modifier.weight(1f)) {
                    row.forEach { v ->
                        val tile = if (v == 0) MaterialTheme.colorScheme.surface
                        else MaterialTheme.colorScheme.primary.copy(alpha = (0.2f + log2(v.toFloat()) / 13f).coerceAtMost(1f))
                        Box(
                            Modifier.weight(1f).fillMaxHeight().padding(4.dp).background(tile, RoundedCornerShape(6.dp)).testTag("tile"),
                            contentAlignment = Alignment.Center,
                        ) {
                            if (v > 0) Text("$v", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
                        }
                    }
                }
            }
        }
    }
}
