package com.torberex.lite.ui.screens.minigames

// ================== 游戏数据模型 ==================
data class Cell(val hasMine: Boolean = false, val revealed: Boolean = false, val flagged: Boolean = false, val adjacentMines: Int = 0)
