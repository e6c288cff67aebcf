package com.torberex.lite.ui.screens.minigames

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.torberex.lite.util.GameStatsManager
import com.torberex.lite.util.LocalAppStrings
import com.torberex.lite.util.PointsManager
import com.torberex.lite.util.playMoveSound
import kotlinx.coroutines.delay

/** A cell of the well: column x, row y (row 0 at the top). */
data class TPoint(val x: Int, val y: Int)

const val WELL_WIDTH = 10
const val WELL_HEIGHT = 20

/** The seven pieces. */
val TETROMINOES = listOf(
    Tetromino(listOf(listOf(1, 1, 1, 1)), Color(0xFF22D3EE)),
    Tetromino(listOf(listOf(1, 1), listOf(1, 1)), Color(0xFFFACC15)),
    Tetromino(listOf(listOf(0, 1, 0), listOf(1, 1, 1)), Color(0xFFA855F7)),
    Tetromino(listOf(listOf(0, 1, 1), listOf(1, 1, 0)), Color(0xFF22C55E)),
    Tetromino(listOf(listOf(1, 1, 0), listOf(0, 1, 1)), Color(0xFFEF4444)),
    Tetromino(listOf(listOf(1, 0, 0), listOf(1, 1, 1)), Color(0xFF3B82F6)),
    Tetromino(listOf(listOf(0, 0, 1), listOf(1, 1, 1)), Color(0xFFF97316)),
)

private val LINE_SCORES = listOf(0, 100, 300, 500, 800)

/** The falling-blocks game: the well of placed cells, the falling piece, score and lines. */
class FallingBlocks {
    var well by mutableStateOf(List(WELL_HEIGHT) { List<Color?>(WELL_WIDTH) { null } })
    var piece by mutableStateOf(TETROMINOES.random())
    var pos by mutableStateOf(spawnAt(piece))
    var score by mutableIntStateOf(0)
    var lines by mutableIntStateOf(0)
    var gameOver by mutableStateOf(false)

    private fun spawnAt(p: Tetromino) = TPoint((WELL_WIDTH - p.shape[0].size) / 2, 0)

    fun fits(p: Tetromino, at: TPoint) = p.cells.all { (x, y) ->
        val cx = at.x + x
        val cy = at.y + y
        cx in 0 until WELL_WIDTH && cy in 0 until WELL_HEIGHT && well[cy][cx] == null
    }

    /** Moves the piece by dx columns unless a wall or a placed cell is in the way. */
    fun shift(dx: Int): Boolean {
        val to = TPoint(pos.x + dx, pos.y)
        if (gameOver || !fits(piece, to)) return false
        pos = to
        return true
    }

    /** Turns the piece clockwise, refused when the turned piece would collide. */
    fun rotate(): Boolean {
        val turned = Tetromino(List(piece.shape[0].size) { c -> List(piece.shape.size) { r -> piece.shape[piece.shape.size - 1 - r][c] } }, piece.color)
        if (gameOver || !fits(turned, pos)) return false
        piece = turned
        return true
    }

    /** One row down; a piece that cannot fall further is placed. */
    fun step() {
        if (gameOver) return
        val below = TPoint(pos.x, pos.y + 1)
        if (fits(piece, below)) pos = below else lock()
    }

    fun hardDrop() {
        if (gameOver) return
        while (fits(piece, TPoint(pos.x, pos.y + 1))) pos = TPoint(pos.x, pos.y + 1)
        lock()
    }

    /** Places the piece, clears full rows and scores them, then brings the next piece in. */
    private fun lock() {
        val placed = well.map { it.toMutableList() }
        piece.cells.forEach { (x, y) -> placed[pos.y + y][pos.x + x] = piece.color }
        val kept = placed.filter { row -> row.any { it == null } }
        val cleared = WELL_HEIGHT - kept.size
        well = List(cleared) { List<Color?>(WELL_WIDTH) { null } } + kept
        lines += cleared
        score += LINE_SCORES[cleared]
        spawn(TETROMINOES.random())
    }

    /** The next piece enters at the top; the game is over when it cannot. */
    fun spawn(next: Tetromino) {
        piece = next
        pos = spawnAt(next)
        if (!fits(next, pos)) gameOver = true
    }
}

@Composable
fun FallingBlocksScreen() {
    val s = LocalAppStrings.current
    val ctx = LocalContext.current
    var game by remember { mutableStateOf(FallingBlocks()) }
    var paused by remember { mutableStateOf(false) }
    var best by remember { mutableIntStateOf(GameStatsManager.getBest(ctx, "tetris")) }
    val rewardMsg = remember { mutableStateOf("") }
    LaunchedEffect(game, game.gameOver) {
        if (game.gameOver) {
            best = GameStatsManager.submitScore(ctx, "tetris", game.score)
            if (game.lines > 0) PointsManager.rewardGame(ctx, game.lines, s, rewardMsg)
        }
    }
    LaunchedEffect(game, paused) {
        while (!paused && !game.gameOver) {
            delay(500)
            game.step()
        }
    }
    val act = { action: () -> Unit -> if (!paused) { playMoveSound(ctx); action() } }
    Column(Modifier.fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(s.gameScoreFmt.format(game.score))
            Text(s.toolBestFmt.format(best))
            OutlinedButton(onClick = { paused = !paused }) { Text(if (paused) s.gameStart else "‖") }
            Button(onClick = { game = FallingBlocks(); paused = false; rewardMsg.value = "" }) { Text(s.gameNewGame) }
        }
        if (game.gameOver) Text(s.gameGameOver, style = MaterialTheme.typography.titleLarge)
        else if (paused) Text(s.gamePaused)
        if (rewardMsg.value.isNotEmpty()) Text(rewardMsg.value)
        val g = game
        Box(
            Modifier.weight(1f).aspectRatio(WELL_WIDTH / WELL_HEIGHT.toFloat()).border(1.dp, MaterialTheme.colorScheme.outline)
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .drawBehind {
                    val cell = size.width / WELL_WIDTH
                    fun block(x: Int, y: Int, color: Color) =
                        drawRect(color, Offset(x * cell + 1, y * cell + 1), Size(cell - 2, cell - 2))
                    g.well.forEachIndexed { y, row -> row.forEachIndexed { x, c -> if (c != null) block(x, y, c) } }
                    if (!g.gameOver) g.piece.cells.forEach { (x, y) -> block(g.pos.x + x, g.pos.y + y, g.piece.color) }
                }
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf<Pair<String, () -> Unit>>(
                "←" to { g.shift(-1) }, "↻" to { g.rotate() }, "→" to { g.shift(1) },
                "↓" to { g.step() }, "⤓" to { g.hardDrop() },
            ).forEach { (label, action) ->
                Button(onClick = { act(action) }, Modifier.weight(1f)) { Text(label) }
            }
        }
    }
}
