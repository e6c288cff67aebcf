/*
 * File-private pair of an expression string and its result string.
 */
package com.torberex.lite.ui.screens.tools

private data class HistoryEntry(val expression: String, val result: String)
