package com.torberex.lite

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torberex.lite.data.AppDatabase
import com.torberex.lite.data.SyncManager
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, not a test (its name keeps it out of the test run): MainActivity in its host with the
 * Sync URL from -Dsync.url, printing the texts of the first screen and saving it as
 * target/first-screen.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    @Test
    fun start() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        System.getProperty("sync.url")?.let {
            SyncManager(ctx, Room.inMemoryDatabaseBuilder(ctx, AppDatabase::class.java).build()).syncUrl = it
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            Thread.sleep(3000) // the local load and the launch-time sync
            rule.waitForIdle()
            println("First screen:\n  " + texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).joinToString("\n  "))
            File("target/first-screen.png").outputStream().use { out ->
                rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        }
    }
}
