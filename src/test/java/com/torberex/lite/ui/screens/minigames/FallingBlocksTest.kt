package com.torberex.lite.ui.screens.minigames

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torberex.lite.MainActivity
import com.torberex.lite.openTool
import com.torberex.lite.shown
import com.torberex.lite.util.ZHStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FallingBlocksTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val i = TETROMINOES[0]
    private val o = TETROMINOES[1]

    @Test
    fun hardDropsFillTheWellUntilGameOver() {
        rule.openTool("tetris")
        rule.mainClock.autoAdvance = false
        repeat(40) {
            if (!rule.shown(ZHStrings.gameGameOver)) {
                rule.onNodeWithText("⤓").performClick()
                rule.mainClock.advanceTimeBy(50)
            }
        }
        rule.onNodeWithText(ZHStrings.gameGameOver).assertExists()
        rule.onNodeWithText(ZHStrings.toolBestFmt.format(0)).assertExists()
    }

    @Test
    fun movesStopAtTheWalls() {
        val game = FallingBlocks()
        game.spawn(o)
        repeat(10) { game.shift(-1) }
        assertEquals(0, game.pos.x)
        assertFalse(game.shift(-1))
        repeat(10) { game.shift(1) }
        assertEquals(WELL_WIDTH - 2, game.pos.x)
    }

    @Test
    fun aFullRowClearsAndScores() {
        val game = FallingBlocks()
        val marker = Color.Gray
        game.well = game.well.mapIndexed { y, row ->
            when (y) {
                WELL_HEIGHT - 1 -> List(WELL_WIDTH) { x -> if (x < 4) null else marker }
                WELL_HEIGHT - 2 -> List(WELL_WIDTH) { x -> if (x == 9) marker else null }
                else -> row
            }
        }
        game.spawn(i)
        repeat(5) { game.shift(-1) }
        game.hardDrop()
        assertEquals(100, game.score)
        assertEquals(1, game.lines)
        assertEquals(List(9) { null } + marker, game.well[WELL_HEIGHT - 1])
    }

    @Test
    fun aRotationThatWouldCollideIsRefused() {
        val game = FallingBlocks()
        game.spawn(i)
        assertTrue(game.rotate())
        assertEquals(4, game.piece.shape.size)
        repeat(20) { game.step() }
        game.spawn(i)
        game.well = game.well.mapIndexed { y, row -> if (y == 2) List(WELL_WIDTH) { Color.Gray } else row }
        assertFalse(game.rotate())
        assertEquals(1, game.piece.shape.size)
    }

    @Test
    fun theGameEndsWhenANewPieceCannotEnter() {
        val game = FallingBlocks()
        game.well = List(WELL_HEIGHT) { List(WELL_WIDTH) { x -> if (x == 0) null else Color.Gray } }
        game.spawn(o)
        assertTrue(game.gameOver)
        assertFalse(game.shift(1))
    }
}
