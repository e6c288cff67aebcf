package com.torberex.lite.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torberex.lite.content
import com.torberex.lite.model.ToolItem
import com.torberex.lite.serve
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DataTest {
    private val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase::class.java).build()
    private val sync = SyncManager(ctx, db)

    @After
    fun close() = db.close()

    private fun ids() = runBlocking { db.contentDao().items().first().map { it.id } }

    @Test
    fun localContentFillsAnEmptyDatabaseOnce() = runBlocking {
        ContentLoader(ctx).loadIfNeeded(db)
        assertEquals(listOf("2048", "gomoku", "memory", "sudoku", "tetris", "kaomoji"), ids())
        assertEquals(0xFFFF2D78, db.contentDao().categories().first().first { it.id == "games" }.color)
        db.contentDao().replaceAll(emptyList(), listOf(ToolItem("2048", "games")))
        ContentLoader(ctx).loadIfNeeded(db)
        assertEquals(listOf("2048"), ids())
    }

    @Test
    fun syncReplacesContentOnlyWhenTheServedVersionIsNewer() = runBlocking {
        ContentLoader(ctx).loadIfNeeded(db)
        assertEquals(SyncResult.FAILED, sync.syncAll()) // no Sync URL set
        val (server, url) = serve(mapOf("content.json" to content(2, "kaomoji", "2048")))
        try {
            sync.syncUrl = url
            assertEquals(SyncResult.COMPLETE, sync.syncAll())
            assertEquals(listOf("kaomoji", "2048"), ids())
            assertTrue(sync.lastSyncTime > 0)
            assertEquals(SyncResult.ALREADY_LATEST, sync.syncAll())
        } finally {
            server.stop(0)
        }
        assertEquals(SyncResult.FAILED, sync.syncAll()) // nothing listening
        assertEquals(listOf("kaomoji", "2048"), ids())
    }

    @Test
    fun updateCheckComparesWithTheAppVersion() = runBlocking {
        assertEquals(UpdateResult.Failed, sync.checkUpdate())
        for ((latest, available) in listOf("1.9.5" to false, "1.10.1" to false, "1.10.2" to true, "2.0" to true)) {
            val (server, url) = serve(mapOf("update.json" to """{"latestVersion":"$latest","downloadUrl":"http://127.0.0.1/app.apk"}"""))
            sync.syncUrl = url
            val result = sync.checkUpdate()
            server.stop(0)
            assertEquals(latest, available, result is UpdateResult.Available)
            if (!available) assertEquals(UpdateResult.UpToDate, result)
        }
    }
}
