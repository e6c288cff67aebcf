package com.torberex.lite.data

import android.content.Context
import com.torberex.lite.model.Category
import com.torberex.lite.model.CategoryJson
import com.torberex.lite.model.ToolItem
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The content file's form, local (assets/content.json) and served (<Sync URL>/content.json). */
@Serializable
data class ContentJson(val version: Int, val categories: List<CategoryJson>, val items: List<ToolItem>)

internal val contentJson = Json { ignoreUnknownKeys = true }

/** Writes this content into the database and remembers its version. */
internal suspend fun ContentJson.saveTo(db: AppDatabase, context: Context) {
    val rows = categories.mapIndexed { i, c ->
        Category(c.id, c.name, 0xFF000000L or c.color.removePrefix("#").toLong(16), i)
    }
    db.contentDao().replaceAll(rows, items)
    SyncManager.prefs(context).edit().putInt(SyncManager.KEY_VERSION, version).apply()
}

class ContentLoader(private val context: Context) {
    /** Fills an empty database from the local content file; a database with content is left alone. */
    suspend fun loadIfNeeded(db: AppDatabase) {
        if (db.contentDao().itemCount() > 0) return
        val text = context.assets.open("content.json").bufferedReader().use { it.readText() }
        contentJson.decodeFromString<ContentJson>(text).saveTo(db, context)
    }
}
