package com.torberex.lite

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.espresso.Espresso.pressBack
import com.torberex.lite.util.ENStrings
import com.torberex.lite.util.HapticPrefs
import com.torberex.lite.util.LayoutPrefs
import com.torberex.lite.util.ZHStrings
import com.torberex.lite.util.performIfEnabled
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ShellTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun settings() {
        rule.waitUntil(5000) { rule.shown(ZHStrings.toolNames.getValue("2048")) }
        rule.onNodeWithText(ZHStrings.settings).performClick()
    }

    @Test
    fun languageSwitchChangesStringsAndSurvivesRelaunch() {
        settings()
        rule.onNodeWithText("English").performClick()
        rule.onNodeWithText(ENStrings.settingsLanguage).assertExists()
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText(ENStrings.settingsLanguage).assertExists()
        pressBack()
        rule.onNodeWithText(ENStrings.navDiscover).assertExists()
        rule.onNodeWithText(ENStrings.toolNames.getValue("sudoku")).assertExists()
    }

    @Test
    fun layoutChoiceIsKept() {
        settings()
        rule.onNodeWithText(ZHStrings.layoutGrid3).performScrollTo().performClick()
        assertEquals(3, LayoutPrefs.get())
        pressBack()
        rule.onNodeWithText(ZHStrings.toolNames.getValue("kaomoji")).assertExists()
    }

    @Test
    fun searchAndCategoryChipsFilterTheTools() {
        rule.waitUntil(5000) { rule.shown(ZHStrings.toolNames.getValue("2048")) }
        rule.onNode(hasSetTextAction()).performTextInput("数")
        assertEquals(true, rule.shown(ZHStrings.toolNames.getValue("sudoku")))
        assertEquals(false, rule.shown(ZHStrings.toolNames.getValue("2048")))
        rule.onNode(hasSetTextAction()).performTextReplacement("zzz")
        rule.onNodeWithText(ZHStrings.noResultsFmt.format("zzz")).assertExists()
        rule.onNode(hasSetTextAction()).performTextReplacement("")
        rule.onNodeWithText(ZHStrings.filterUtility).performClick()
        assertEquals(true, rule.shown(ZHStrings.toolNames.getValue("kaomoji")))
        assertEquals(false, rule.shown(ZHStrings.toolNames.getValue("gomoku")))
        rule.onNodeWithText(ZHStrings.filterAll).performClick()
        assertEquals(true, rule.shown(ZHStrings.toolNames.getValue("gomoku")))
    }

    @Test
    fun syncNowAgainstALoopbackServer() {
        settings()
        val (server, url) = serve(mapOf("content.json" to content(5, "tetris")))
        try {
            rule.onNode(hasText(ZHStrings.syncUrl)).performScrollTo().performTextReplacement(url)
            rule.onNodeWithText(ZHStrings.syncNow).performScrollTo().performClick()
            rule.waitUntil(5000) { rule.shown(ZHStrings.syncComplete) }
            rule.onNodeWithText("${ZHStrings.lastSync}: ${ZHStrings.justNow}").assertExists()
        } finally {
            server.stop(0)
        }
        pressBack()
        rule.waitUntil(5000) { !rule.shown(ZHStrings.toolNames.getValue("2048")) }
        rule.onNodeWithText(ZHStrings.toolNames.getValue("tetris")).assertExists()
    }

    @Test
    fun hapticsOffGivesNoHaptic() {
        var performed = 0
        val haptic = object : HapticFeedback {
            override fun performHapticFeedback(hapticFeedbackType: HapticFeedbackType) { performed++ }
        }
        haptic.performIfEnabled()
        HapticPrefs.enabled = false
        haptic.performIfEnabled()
        assertEquals(1, performed)
    }
}
