package com.torberex.lite.ui.screens.minigames

// Default content type for every card item: none.
object MemoryMatchItemsDefaultKey : Function1<Card, Any?> {
    /**
     * Returning null gives every card the same content type.
     */
    override fun invoke(it: Card): Any? {
        return null
    }
}
