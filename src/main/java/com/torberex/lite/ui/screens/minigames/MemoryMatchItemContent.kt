/*
 * Draws one memory-match card in a lazy grid and handles its taps by writing game state that the
 * caller owns and passes in. A tap counts only while no pair is being checked, fewer than two
 * cards are face up, and the tapped card is neither flipped nor matched. An accepted tap starts
 * the timer if it is not already running, adds a move, flips that card by id in the card list and
 * records its index. The second recorded index sets isProcessing and increments processTrigger as
 * the signal that a pair is ready to compare.
 */
package com.torberex.lite.ui.screens.minigames

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.torberex.lite.util.performIfEnabled

class MemoryMatchItemContent(
    private val items: List<Card>,
    private val haptic: HapticFeedback,
    private val flippedIndices: SnapshotStateList<Int>,
    private val cards: MutableState<List<Card>>,
    private val isProcessing: MutableState<Boolean>,
    private val timerStarted: MutableState<Boolean>,
    private val moves: MutableIntState,
    private val processTrigger: MutableIntState
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        val card: Card = items[index]
        // The handler is rebuilt only when card or haptic changes. Its checks read the captured
        // card, not cards.value.
        val onClick = remember(card, haptic) {
            {
                if (!isProcessing.value && !card.isFlipped && !card.isMatched && flippedIndices.size < 2) {
                    haptic.performIfEnabled()
                    if (!timerStarted.value) {
                        timerStarted.value = true
                    }
                    // Each accepted flip adds one move, so turning over a pair adds two.
                    moves.intValue = moves.intValue + 1
                    cards.value = cards.value.map {
                        if (it.id == card.id) {
                            it.copy(isFlipped = true)
                        } else {
                            it
                        }
                    }
                    val newIdx: Int = cards.value.indexOfFirst {
                        it.id == card.id
                    }
                    flippedIndices.add(newIdx)
                    // A second flipped card locks input until the pair has been checked
                    if (flippedIndices.size == 2) {
                        isProcessing.value = true
                        processTrigger.intValue = processTrigger.intValue + 1
                    }
                }
            }
        }
        CardItem(card = card, onClick = onClick)
    }
}
