/*
 * Holds one expense: an id, a description, a Double amount and a category.
 */
package com.torberex.lite.ui.screens.tools

data class Expense(
    val id: Long,
    val description: String,
    val amount: Double,
    val category: String
)
