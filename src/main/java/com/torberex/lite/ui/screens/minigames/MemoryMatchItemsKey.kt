/*
 * Turns a per-card key lambda into an index-based one. The index must lie within items.
 */
package com.torberex.lite.ui.screens.minigames

class MemoryMatchItemsKey(
    private val key: (item: Card) -> Any,
    private val items: List<Card>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
