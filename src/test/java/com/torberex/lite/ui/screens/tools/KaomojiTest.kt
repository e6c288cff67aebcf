/*
 * Checks that tapping a kaomoji copies it to the system clipboard and marks it with " ✓" for a
 * limited time, with the test clock stepped by hand.
 */
package com.torberex.lite.ui.screens.tools

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torberex.lite.MainActivity
import com.torberex.lite.openTool
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class KaomojiTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * With no clip, the chain yields null, and toString turns it into the string "null".
     */
    private fun clip() = ApplicationProvider.getApplicationContext<Context>()
        .getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text.toString()

    @Test
    fun aTapCopiesAndMarksUntilTheDelayEnds() {
        rule.openTool("kaomoji")
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("(≧▽≦)").performClick()
        rule.mainClock.advanceTimeBy(600)
        assertEquals("(≧▽≦)", clip())
        rule.onNodeWithText("(≧▽≦) ✓").assertExists()
        rule.onNodeWithText("(´▽`)").performClick()
        // The first tap is now 1500 ms old and unmarked, while the second, at 900 ms, is still
        // marked. After 400 more ms, at 1300 ms, its mark is gone too. So the mark lasts more than
        // 900 ms and at most 1300 ms.
        rule.mainClock.advanceTimeBy(900) // the first copy's delay ends; the second keeps its mark
        assertEquals("(´▽`)", clip())
        rule.onNodeWithText("(≧▽≦)").assertExists()
        rule.onNodeWithText("(´▽`) ✓").assertExists()
        rule.mainClock.advanceTimeBy(400)
        rule.onNodeWithText("(´▽`)").assertExists()
        rule.onNodeWithText("(╥﹏╥)").performClick() // another group
        rule.mainClock.advanceTimeBy(50)
        // Seeing (ಥ﹏ಥ) 50 ms after that tap shows that the other group's entries are on screen.
        rule.onNodeWithText("(ಥ﹏ಥ)").assertExists()
    }
}
