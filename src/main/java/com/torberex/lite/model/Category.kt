package com.torberex.lite.model

import androidx.room.Entity
import androidx.room.PrimaryKey

// ==========================================
// 分类数据模型
// ==========================================
@Entity(tableName = "categories")
data class Category(
    @PrimaryKey
    val id: String,
    val name: String,
    val color: Long,
    val sortOrder: Int = 0
)
