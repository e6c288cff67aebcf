package com.torberex.lite.ui.screens.minigames

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torberex.lite.MainActivity
import com.torberex.lite.advanceUntil
import com.torberex.lite.openTool
import com.torberex.lite.util.GameStatsManager
import com.torberex.lite.util.ZHStrings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class GomokuTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    private fun stones() = rule.onNodeWithTag("board").fetchSemanticsNode().config[SemanticsProperties.StateDescription]

    @Test
    fun aTapPlacesAStoneAndTheAiAnswers() {
        rule.openTool("gomoku")
        rule.mainClock.autoAdvance = false
        rule.onNodeWithTag("board").performTouchInput { click(Offset(width * 7.5f / 15, height * 7.5f / 15)) }
        rule.advanceUntil { stones() == "1" }
        assertEquals("1", stones())
        // The AI's turn: a second tap does nothing, and the taken cell stays taken.
        rule.onNodeWithTag("board").performTouchInput { click(Offset(width * 2.5f / 15, height * 2.5f / 15)) }
        rule.mainClock.advanceTimeBy(50)
        assertEquals("1", stones())
        rule.mainClock.autoAdvance = true
        rule.waitUntil(5000) { stones() == "2" }
        rule.onNodeWithTag("board").performTouchInput { click(Offset(width * 7.5f / 15, height * 7.5f / 15)) }
        rule.waitForIdle()
        assertEquals("2", stones())
    }

    private val haptic = object : HapticFeedback {
        override fun performHapticFeedback(hapticFeedbackType: HapticFeedbackType) {}
    }

    @Test
    fun fiveInARowWinsAndIsRecorded() {
        val board = MutableList(225) { 0 }
        (0..3).forEach { board[indexOf(7, 3 + it)] = 1; board[indexOf(8, 3 + it)] = 2 }
        val state = mutableStateOf(GomokuState(board = board))
        val wins = mutableIntStateOf(0)
        val record = mutableStateOf(GameStatsManager.GameRecord())
        val reward = mutableStateOf("")
        playMove(state, 1, haptic, ctx, ZHStrings, 2, wins, mutableIntStateOf(1), reward, record, indexOf(8, 3))
        assertEquals(board, state.value.board) // a taken cell: nothing happens
        playMove(state, 1, haptic, ctx, ZHStrings, 2, wins, mutableIntStateOf(1), reward, record, indexOf(7, 7))
        assertEquals(1, state.value.winner)
        assertEquals(GameStatsManager.GameRecord(wins = 1), GameStatsManager.getRecord(ctx, "gomoku"))
        assertEquals(1, wins.intValue)
        assertEquals(ZHStrings.gameRewardLabel.format(10), reward.value)
    }

    @Test
    fun hardAiCompletesItsFourAndBlocksThePlayersFour() {
        val board = MutableList(225) { 0 }
        (0..3).forEach { board[indexOf(2, 5 + it)] = 1 }
        board[indexOf(2, 4)] = 2
        assertEquals(indexOf(2, 9), findBestMove(board, 2, 1))
        (0..3).forEach { board[indexOf(10, it)] = 2 }
        assertEquals(indexOf(10, 4), findBestMove(board, 2, 1))
        val easy = findEasyMove(board, 2, 1)
        assertEquals(0, board[easy])
    }
}
