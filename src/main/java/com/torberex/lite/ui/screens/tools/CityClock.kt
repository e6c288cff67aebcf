package com.torberex.lite.ui.screens.tools

// 全球城市时钟
private data class CityClock(val name: String, val country: String, val countryEn: String, val timeZone: String, val offset: Int)
