/*
 * File-private three-way status, one of correct, present or absent.
 */
package com.torberex.lite.ui.screens.minigames

private enum class KeyStatus {
    CORRECT,
    PRESENT,
    ABSENT
}
