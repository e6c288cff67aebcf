package com.torberex.lite.ui.screens.minigames

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torberex.lite.MainActivity
import com.torberex.lite.openTool
import com.torberex.lite.util.GameStatsManager
import com.torberex.lite.util.ZHStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class Game2048Test {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    private fun tileSum() = rule.onAllNodes(hasTestTag("tile"), useUnmergedTree = true).fetchSemanticsNodes()
        .sumOf { node -> node.children.sumOf { it.config.getOrNull(SemanticsProperties.Text)?.first()?.text?.toInt() ?: 0 } }

    @Test
    fun dragOnTheGridMovesTiles() {
        rule.openTool("2048")
        val start = tileSum()
        assertTrue(start in 4..8)
        rule.onAllNodes(hasTestTag("tile")).onFirst().performTouchInput { swipeLeft(right, left - 300f, 1500) }
        rule.onAllNodes(hasTestTag("tile")).onFirst().performTouchInput { swipeRight(left, right + 300f, 1500) }
        rule.waitForIdle()
        assertTrue(tileSum() > start)
    }

    private val gameOver = mutableStateOf(false)
    private val hasWon = mutableStateOf(false)
    private val score = mutableIntStateOf(0)
    private val best = mutableIntStateOf(0)
    private val reward = mutableStateOf("")

    private fun left(rows: List<List<Int>>) = mutableStateOf(rows).also {
        moveLeft(gameOver, it, hasWon, score, ctx, ZHStrings, best, reward)
    }.value

    @Test
    fun eachTileMergesOncePerMove() {
        assertEquals(listOf(4, 4, 0, 0) to 8, slideRow(listOf(2, 2, 2, 2)))
        assertEquals(listOf(8, 8, 0, 0) to 8, slideRow(listOf(4, 4, 8, 0)))
        assertEquals(listOf(listOf(0, 0), listOf(4, 2)), slide(listOf(listOf(2, 0), listOf(2, 2)), Direction.DOWN).first)
        val row = left(listOf(listOf(4, 4, 0, 0), listOf(0, 0, 0, 0), listOf(0, 0, 0, 0), listOf(0, 0, 0, 0)))
        assertEquals(8, score.intValue)
        assertEquals(8, GameStatsManager.getBest(ctx, "2048"))
        assertEquals(8, row[0][0])
        assertTrue(row.flatten().sum() in listOf(10, 12))
    }

    @Test
    fun aMoveThatChangesNothingAddsNoTile() {
        val packed = listOf(listOf(2, 4, 0, 0), listOf(8, 0, 0, 0), listOf(0, 0, 0, 0), listOf(0, 0, 0, 0))
        assertEquals(packed, left(packed))
        assertEquals(0, score.intValue)
    }

    @Test
    fun noMoveLeftIsGameOver() {
        left(listOf(listOf(2, 4, 2, 4), listOf(4, 2, 4, 2), listOf(2, 4, 2, 16), listOf(0, 16, 8, 32)))
        assertTrue(gameOver.value)
    }
}
