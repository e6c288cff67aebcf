package com.torberex.lite.model

// ==========================================
// 分类数据模型
// ==========================================
data class Category(
    val id: String,
    val name: String,
    val color: Long,
    val sortOrder: Int = 0
)
