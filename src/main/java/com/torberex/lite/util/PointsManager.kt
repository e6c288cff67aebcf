package com.torberex.lite.util

import android.content.Context
import androidx.compose.runtime.MutableState
import java.time.LocalDate

/** Points, the daily check-in streak and the themes bought with points. */
object PointsManager {
    const val DEFAULT_THEME = "Default"
    const val ORCA = "Orca"
    const val ORCA_COST = 10_000
    const val ORCA_STREAK = 7

    /** The colour themes of the shop and their prices. */
    val themePrices = linkedMapOf(DEFAULT_THEME to 0, "Ocean" to 20, "Forest" to 40, "Sunset" to 60)

    private fun prefs(ctx: Context) = ctx.getSharedPreferences("points", Context.MODE_PRIVATE)

    fun getPoints(ctx: Context): Int = prefs(ctx).getInt("points", 0)

    private fun add(ctx: Context, base: Int): Int {
        val gained = if (isOrcaPurchased(ctx)) base * 2 else base
        prefs(ctx).edit().putInt("points", getPoints(ctx) + gained).apply()
        return gained
    }

    /** Consecutive check-in days, 0 once a day has been missed. */
    fun getStreak(ctx: Context, today: LocalDate = LocalDate.now()): Int {
        val last = prefs(ctx).getLong("lastCheckIn", Long.MIN_VALUE)
        return if (last >= today.toEpochDay() - 1) prefs(ctx).getInt("streak", 0) else 0
    }

    fun hasCheckedIn(ctx: Context, today: LocalDate = LocalDate.now()): Boolean =
        prefs(ctx).getLong("lastCheckIn", Long.MIN_VALUE) == today.toEpochDay()

    /** Once a day: 1 to 3 points, +5 on each 7th day in a row. Returns the points gained, 0 if already done. */
    fun checkIn(ctx: Context, today: LocalDate = LocalDate.now()): Int {
        if (hasCheckedIn(ctx, today)) return 0
        val streak = getStreak(ctx, today) + 1
        prefs(ctx).edit().putLong("lastCheckIn", today.toEpochDay()).putInt("streak", streak).apply()
        return add(ctx, (1..3).random() + if (streak % 7 == 0) 5 else 0)
    }

    /** A game's reward, shown through gameRewardLabel in rewardMsg. */
    fun rewardGame(ctx: Context, base: Int, strings: AppStrings, rewardMsg: MutableState<String>) {
        rewardMsg.value = strings.gameRewardLabel.format(add(ctx, base))
    }

    fun isOwned(ctx: Context, theme: String): Boolean =
        theme == DEFAULT_THEME || theme in prefs(ctx).getStringSet("owned", emptySet())!!

    /** Buys a colour theme once; refused when owned, unknown or too expensive. */
    fun buyTheme(ctx: Context, theme: String): Boolean {
        val price = themePrices[theme] ?: return false
        if (isOwned(ctx, theme) || getPoints(ctx) < price) return false
        val owned = prefs(ctx).getStringSet("owned", emptySet())!! + theme
        prefs(ctx).edit().putInt("points", getPoints(ctx) - price).putStringSet("owned", owned).apply()
        return true
    }

    fun isOrcaPurchased(ctx: Context): Boolean = prefs(ctx).getBoolean("orca", false)

    fun canBuyOrca(ctx: Context): Boolean =
        !isOrcaPurchased(ctx) && getStreak(ctx) >= ORCA_STREAK && getPoints(ctx) >= ORCA_COST

    fun buyOrca(ctx: Context): Boolean {
        if (!canBuyOrca(ctx)) return false
        prefs(ctx).edit().putInt("points", getPoints(ctx) - ORCA_COST).putBoolean("orca", true).apply()
        return true
    }

    fun getSelectedTheme(ctx: Context): String = prefs(ctx).getString("theme", DEFAULT_THEME) ?: DEFAULT_THEME

    fun setSelectedTheme(ctx: Context, theme: String) = prefs(ctx).edit().putString("theme", theme).apply()
}
