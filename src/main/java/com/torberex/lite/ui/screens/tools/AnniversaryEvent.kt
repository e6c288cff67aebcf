/*
 * Pairs an event name with its date, stored as a Long.
 */
package com.torberex.lite.ui.screens.tools

private data class AnniversaryEvent(val name: String, val dateMillis: Long)
