package com.torberex.lite.ui.screens.minigames

import androidx.compose.ui.graphics.Color

class Tetromino(
    val shape: List<List<Int>>,
    val color: Color
) {
    // Positions (column, row) of the filled cells of the shape
    val cells: List<TPoint> = buildList {
        // y is the row and x the column, so a 1 at row 0, column 2 gives TPoint(2, 0).
        shape.forEachIndexed { y, row ->
            row.forEachIndexed { x, value ->
                if (value == 1) add(TPoint(x, y))
            }
        }
    }
}
