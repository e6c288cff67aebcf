package com.torberex.lite

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torberex.lite.util.ZHStrings
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsDiscoverWithLocalContent() {
        rule.onNodeWithText(ZHStrings.navDiscover).assertExists()
        rule.waitUntil(5000) { rule.onAllNodes(androidx.compose.ui.test.hasText("2048")).fetchSemanticsNodes().isNotEmpty() }
        listOf("2048", "gomoku", "memory", "sudoku", "tetris", "kaomoji").forEach {
            rule.onNodeWithText(ZHStrings.toolNames.getValue(it)).assertExists()
        }
    }
}
