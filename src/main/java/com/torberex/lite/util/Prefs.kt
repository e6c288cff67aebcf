package com.torberex.lite.util

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

private lateinit var settings: SharedPreferences

private fun open(context: Context) {
    settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
}

/** An on/off setting that is on until the user turns it off. */
open class SwitchPref(private val key: String) {
    fun init(context: Context) = open(context)

    var enabled: Boolean
        get() = settings.getBoolean(key, true)
        set(value) = settings.edit().putBoolean(key, value).apply()
}

object HapticPrefs : SwitchPref("haptics")

object SoundPrefs : SwitchPref("sound")

enum class Language(val code: String) { ZH("zh"), EN("en") }

/** The UI language; Chinese unless English was chosen. */
object LanguagePrefs {
    fun init(context: Context) = open(context)
    fun get(): Language = if (settings.getString("lang", "zh") == "en") Language.EN else Language.ZH
    fun set(lang: Language) = settings.edit().putString("lang", lang.code).apply()
}

/** Discover's layout: 1 column (list), 2 or 3 columns (grid). */
object LayoutPrefs {
    fun init(context: Context) = open(context)
    fun get(): Int = settings.getInt("columns", 1)
    fun set(columns: Int) = settings.edit().putInt("columns", columns).apply()
}

/** Haptic feedback that honours the haptics setting. */
fun HapticFeedback.performIfEnabled() {
    if (HapticPrefs.enabled) performHapticFeedback(HapticFeedbackType.LongPress)
}

/** The system click sound for a game move, only while sound is on. */
fun playMoveSound(context: Context) {
    if (SoundPrefs.enabled) {
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).playSoundEffect(AudioManager.FX_KEY_CLICK)
    }
}
