/*
 * Checks the generator directly by testing the units, the blank count and agreement with the
 * solution, then drives the Sudoku screen. The screen test enters a clashing digit, checks,
 * erases, and tries to overwrite a given. It then solves the board by trial, trusting the check
 * button to tell which digit fits.
 */
package com.torberex.lite.ui.screens.minigames

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torberex.lite.MainActivity
import com.torberex.lite.openTool
import com.torberex.lite.shown
import com.torberex.lite.util.ZHStrings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SudokuTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun generatedPuzzleKeepsTheRules() {
        val (puzzle, solution) = startNewGameSudoku(40)
        // This builds the 27 units: row k, column k and box k. For k = 5 the box covers rows 3..5
        // and columns 6..8.
        val units = (0 until 9).flatMap { k ->
            listOf((0 until 9).map { k to it }, (0 until 9).map { it to k }, (0 until 9).map { k / 3 * 3 + it / 3 to k % 3 * 3 + it % 3 })
        }
        units.forEach { unit -> assertEquals((1..9).toSet(), unit.map { (r, c) -> solution[r][c] }.toSet()) }
        assertEquals(40, puzzle.sumOf { row -> row.count { it == 0 } })
        // Every filled cell of the puzzle must equal the solution, so the blanks are the only
        // difference.
        for (r in 0 until 9) for (c in 0 until 9) if (puzzle[r][c] != 0) assertEquals(solution[r][c], puzzle[r][c])
    }

    /**
     * A cell with no text reads as 0, the value the generated puzzle uses for a blank.
     */
    private fun cell(i: Int) = rule.onNodeWithTag("cell$i").fetchSemanticsNode().config.getOrNull(SemanticsProperties.Text)?.first()?.text?.toInt() ?: 0

    @Test
    fun enterEraseCheckAndSolve() {
        rule.openTool("sudoku")
        rule.waitUntil(5000) { !rule.shown(ZHStrings.generatingPuzzle) }
        val givens = (0 until 81).map { cell(it) }
        val empty = givens.indexOf(0)
        // The digit is taken from a given in the empty cell's row, so entering it repeats a digit
        // in that row and the check must report errors.
        val clash = givens.filterIndexed { i, v -> v != 0 && i / 9 == empty / 9 }.first()
        rule.onNodeWithTag("cell$empty").performClick()
        rule.onNodeWithTag("digit$clash").performClick()
        assertEquals(clash, cell(empty))
        rule.onNodeWithText(ZHStrings.btnCheck).performClick()
        rule.onNodeWithText(ZHStrings.sudokuErrors).assertExists()
        rule.onNodeWithText(ZHStrings.btnErase).performClick()
        assertEquals(0, cell(empty))
        // A given cell stays fixed.
        val given = givens.indexOfFirst { it != 0 }
        rule.onNodeWithTag("cell$given").performClick()
        // givens[given] % 9 + 1 always differs from the given: 9 becomes 1 and 4 becomes 5.
        rule.onNodeWithTag("digit${givens[given] % 9 + 1}").performClick()
        assertEquals(givens[given], cell(given))
        // Solve: each empty cell takes the digit that the check accepts.
        givens.indices.filter { givens[it] == 0 }.forEach { i ->
            rule.onNodeWithTag("cell$i").performClick()
            // Digits are tried in order. The loop stops at the first one that wins the game or
            // makes the check show the all-correct text. The win test comes first, so the last
            // cell ends without a check.
            for (d in 1..9) {
                rule.onNodeWithTag("digit$d").performClick()
                if (rule.shown(ZHStrings.gameYouWin)) break
                rule.onNodeWithText(ZHStrings.btnCheck).performClick()
                if (rule.shown(ZHStrings.sudokuAllCorrect)) break
            }
        }
        rule.onNodeWithText(ZHStrings.gameYouWin).assertExists()
        rule.onNodeWithText(ZHStrings.gameRewardLabel.format(5)).assertExists()
    }
}
