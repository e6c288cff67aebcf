/*
 * Turns a per-card content-type lambda into an index-based one by reading the card at that index
 * from items.
 */
package com.torberex.lite.ui.screens.minigames

class MemoryMatchItemsContentType(
    private val contentType: (item: Card) -> Any?,
    private val items: List<Card>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
