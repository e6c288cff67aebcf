/*
 * Groups a list of kaomoji strings under one category name.
 */
package com.torberex.lite.ui.screens.tools

data class KaomojiCategory(
    val name: String,
    val items: List<String>
)
