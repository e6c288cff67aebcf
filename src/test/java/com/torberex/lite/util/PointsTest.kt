/*
 * Tests PointsManager's check-ins, streaks, game rewards and theme purchases through the
 * application context. It also renders MainActivity to see whether the Orca theme darkens the
 * surface. Robolectric's native graphics mode lets captureToImage read real pixels.
 */
package com.torberex.lite.util

import android.content.Context
import android.graphics.Color
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torberex.lite.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PointsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val today = LocalDate.now()

    /** Checks in on each of the n days up to today; returns the points of each day. */
    private fun streakOf(n: Int) = (n - 1 downTo 0).map { PointsManager.checkIn(ctx, today.minusDays(it.toLong())) }

    /**
     * Each reward is 10 points, so earn(25) grants only two rewards.
     */
    private fun earn(points: Int) = repeat(points / 10) { PointsManager.rewardGame(ctx, 10, ENStrings, mutableStateOf("")) }

    @Test
    fun checkInOnceADay() {
        val first = PointsManager.checkIn(ctx, today)
        assertTrue(first in 1..3)
        assertEquals(0, PointsManager.checkIn(ctx, today))
        assertEquals(first, PointsManager.getPoints(ctx))
    }

    @Test
    fun streakAndItsSeventhDayBonus() {
        val gains = streakOf(7)
        assertEquals(7, PointsManager.getStreak(ctx, today))
        assertTrue(gains.take(6).all { it in 1..3 })
        // The seventh day's range of 6..8 is the usual 1..3 plus 5.
        assertTrue(gains[6] in 6..8)
        // Two days ahead leaves a one-day gap. The streak reads 0 until a check-in on that day
        // restarts it at 1.
        assertEquals(0, PointsManager.getStreak(ctx, today.plusDays(2)))
        PointsManager.checkIn(ctx, today.plusDays(2))
        assertEquals(1, PointsManager.getStreak(ctx, today.plusDays(2)))
    }

    @Test
    fun purchaseWithTooFewPointsIsRefused() {
        earn(30)
        assertFalse(PointsManager.buyTheme(ctx, "Forest"))
        assertTrue(PointsManager.buyTheme(ctx, "Ocean"))
        // 30 earned minus Ocean's price leaves 10, so Ocean costs 20 and Forest costs more than
        // 30.
        assertEquals(10, PointsManager.getPoints(ctx))
        assertTrue(PointsManager.isOwned(ctx, "Ocean"))
        assertFalse(PointsManager.buyTheme(ctx, "Ocean"))
    }

    @Test
    fun orcaNeedsTheStreakAndDoublesPoints() {
        earn(PointsManager.ORCA_COST)
        // The points alone do not allow the purchase. The seven-day streak below is what lets it
        // through.
        assertFalse(PointsManager.buyOrca(ctx))
        streakOf(7)
        assertTrue(PointsManager.buyOrca(ctx))
        val before = PointsManager.getPoints(ctx)
        earn(10)
        // With Orca owned, one 10-point reward adds 20.
        assertEquals(before + 20, PointsManager.getPoints(ctx))
    }

    private fun surfaceIsDark(): Boolean {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        val pixel = rule.onRoot().captureToImage().asAndroidBitmap().getPixel(5, 5)
        // The activity is closed before returning, so the next call launches a fresh one.
        scenario.close()
        return Color.luminance(pixel) < 0.5f
    }

    @Test
    fun orcaForcesDarkOnlyWhenBought() {
        PointsManager.setSelectedTheme(ctx, PointsManager.ORCA)
        assertFalse(surfaceIsDark())
        earn(PointsManager.ORCA_COST)
        streakOf(7)
        assertTrue(PointsManager.buyOrca(ctx))
        assertTrue(surfaceIsDark())
    }
}
