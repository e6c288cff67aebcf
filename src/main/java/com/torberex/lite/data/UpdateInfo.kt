package com.torberex.lite.data

import kotlinx.serialization.Serializable

// ==========================================
// 更新数据模型
// ==========================================
@Serializable
data class UpdateInfo(
    val latestVersion: String,   // 最新版本号
    val downloadUrl: String,     // 下载链接
    val changelog: String = ""   // 更新说明
)
