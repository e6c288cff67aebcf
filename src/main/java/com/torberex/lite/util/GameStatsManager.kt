package com.torberex.lite.util

import android.content.Context

/** Per-game win / loss / draw records and best scores. */
object GameStatsManager {
    data class GameRecord(val wins: Int = 0, val losses: Int = 0, val draws: Int = 0)

    private fun prefs(ctx: Context) = ctx.getSharedPreferences("game_stats", Context.MODE_PRIVATE)

    fun getRecord(ctx: Context, game: String): GameRecord = prefs(ctx).run {
        GameRecord(getInt("$game.wins", 0), getInt("$game.losses", 0), getInt("$game.draws", 0))
    }

    /** Adds one result: 1 a win, -1 a loss, 0 a draw. */
    fun addResult(ctx: Context, game: String, result: Int): GameRecord {
        val key = when (result) { 1 -> "wins"; -1 -> "losses"; else -> "draws" }
        prefs(ctx).edit().putInt("$game.$key", prefs(ctx).getInt("$game.$key", 0) + 1).apply()
        return getRecord(ctx, game)
    }

    fun getBest(ctx: Context, game: String): Int = prefs(ctx).getInt("$game.best", 0)

    /** Keeps score as the best when it beats it; returns the best. */
    fun submitScore(ctx: Context, game: String, score: Int): Int {
        if (score > getBest(ctx, game)) prefs(ctx).edit().putInt("$game.best", score).apply()
        return getBest(ctx, game)
    }
}
