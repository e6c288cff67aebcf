package com.torberex.lite.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A listed tool or game: id is its key in the toolNames / toolDescs string tables.
 */
@Serializable
@Entity(tableName = "items")
data class ToolItem(
    @PrimaryKey
    val id: String,
    val categoryId: String,
    val sortOrder: Int = 0
)
