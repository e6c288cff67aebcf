package com.torberex.lite.ui.screens.minigames

// Default content type for every card item: none.
object MemoryMatchItemsDefaultKey : (Card) -> Any? {
    /**
     * Returning null gives every card the same content type.
     */
    override fun invoke(item: Card): Any? {
        return null
    }
}
