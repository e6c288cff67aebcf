/*
 * Turns a per-card span lambda, written as an extension on LazyGridItemSpanScope, into a plain
 * function. That function takes the scope and an index and reads the card from items.
 */
package com.torberex.lite.ui.screens.minigames

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class MemoryMatchItemsSpan(
    private val span: LazyGridItemSpanScope.(item: Card) -> GridItemSpan,
    private val items: List<Card>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
