/*
 * After waiting 1200 ms, clears the copied-kaomoji state if it still holds this kaomoji.
 */
package com.torberex.lite.ui.screens.tools

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetCopiedKaomoji(
    kaomoji: String,
    copiedKaomoji: MutableState<String?>
) {
    delay(1200)
    // Skips the reset if another kaomoji was copied during the wait.
    if (copiedKaomoji.value == kaomoji) {
        copiedKaomoji.value = null
    }
}
