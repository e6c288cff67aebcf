/*
 * Plays a whole 16-card memory game with the test clock under manual control, remembering each
 * face it has seen so that later turns can flip known pairs. Each round checks that a third tap is
 * ignored while a pair is shown, that pairs stay or turn back after 1000 ms, and that the match
 * counter updates; the win and reward texts must then appear.
 */
package com.torberex.lite.ui.screens.minigames

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torberex.lite.MainActivity
import com.torberex.lite.advanceUntil
import com.torberex.lite.openTool
import com.torberex.lite.util.ZHStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MemoryMatchTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun face(i: Int) = rule.onAllNodes(hasTestTag("card"))[i].fetchSemanticsNode().config[SemanticsProperties.Text].first().text

    private fun flip(i: Int): String {
        rule.onAllNodes(hasTestTag("card"))[i].performClick()
        // The clock only moves when stepped because autoAdvance is off, so this steps it until the
        // card shows a face other than "?".
        rule.advanceUntil { face(i) != "?" }
        return face(i)
    }

    @Test
    fun pairsStayOrTurnBackAndTheLastPairWins() {
        rule.openTool("memory")
        rule.mainClock.autoAdvance = false
        val known = mutableMapOf<Int, String>()
        val matched = mutableSetOf<Int>()
        var checkedBlock = false
        while (matched.size < 16) {
            // This looks for two seen, unmatched cards with the same face. groupBy on the face
            // returns them as one list of size 2.
            val pair = known.keys.filter { it !in matched }.groupBy { known[it] }.values.firstOrNull { it.size == 2 }
            val a = pair?.get(0) ?: (0 until 16).first { it !in known }
            known[a] = flip(a)
            // With no known pair, b is a seen card matching a's new face, or else the first unseen
            // index. In the first round a is 0 and b is 1.
            val b = pair?.get(1) ?: known.keys.firstOrNull { it != a && it !in matched && known[it] == known[a] }
                ?: (0 until 16).first { it !in known }
            known[b] = flip(b)
            if (!checkedBlock) { // a third card cannot be flipped while the pair is checked
                // On the first round nothing is matched or seen beyond a and b, so c is a
                // face-down card.
                val c = (0 until 16).first { it != a && it != b }
                rule.onAllNodes(hasTestTag("card"))[c].performClick()
                rule.mainClock.advanceTimeBy(50)
                assertEquals("?", face(c))
                checkedBlock = true
            }
            rule.mainClock.advanceTimeBy(1000)
            if (known[a] == known[b]) {
                matched += listOf(a, b)
                assertEquals(known[a], face(a))
            } else {
                assertEquals("?", face(a))
                assertEquals("?", face(b))
                assertNotEquals(known[a], known[b])
            }
            rule.onNodeWithText(ZHStrings.gameMatchesFmt.format(matched.size / 2)).assertExists()
        }
        rule.onNodeWithText(ZHStrings.gameYouWin).assertExists()
        rule.onNodeWithText(ZHStrings.gameRewardLabel.format(5)).assertExists()
    }
}
