/*
 * File-private record of a quote's text, author and category string.
 */
package com.torberex.lite.ui.screens.tools

private data class Quote(
    val text: String,
    val author: String,
    val category: String
)
