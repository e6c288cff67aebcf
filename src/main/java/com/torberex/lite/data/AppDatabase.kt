package com.torberex.lite.data

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import com.torberex.lite.model.Category
import com.torberex.lite.model.ToolItem
import kotlinx.coroutines.flow.Flow

@Database(entities = [Category::class, ToolItem::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun contentDao(): ContentDao
}

@Dao
abstract class ContentDao {
    @Query("SELECT * FROM categories ORDER BY sortOrder")
    abstract fun categories(): Flow<List<Category>>

    @Query("SELECT * FROM items ORDER BY sortOrder")
    abstract fun items(): Flow<List<ToolItem>>

    @Query("SELECT COUNT(*) FROM items")
    abstract suspend fun itemCount(): Int

    @Query("DELETE FROM categories")
    abstract suspend fun clearCategories()

    @Query("DELETE FROM items")
    abstract suspend fun clearItems()

    @Insert
    abstract suspend fun insertCategories(categories: List<Category>)

    @Insert
    abstract suspend fun insertItems(items: List<ToolItem>)

    /** Swaps the whole content in one transaction, so readers never see it half replaced. */
    @Transaction
    open suspend fun replaceAll(categories: List<Category>, items: List<ToolItem>) {
        clearCategories()
        clearItems()
        insertCategories(categories)
        insertItems(items)
    }
}
