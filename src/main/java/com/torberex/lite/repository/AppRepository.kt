package com.torberex.lite.repository

import com.torberex.lite.data.AppDatabase
import com.torberex.lite.model.Category
import com.torberex.lite.model.ToolItem
import kotlinx.coroutines.flow.Flow

/** What Discover shows, as the database changes. */
class AppRepository(db: AppDatabase) {
    val categories: Flow<List<Category>> = db.contentDao().categories()
    val items: Flow<List<ToolItem>> = db.contentDao().items()
}
