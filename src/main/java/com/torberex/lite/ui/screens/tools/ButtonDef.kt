/*
 * Pairs a button's label and Category with its click action; both types are file-private.
 */
package com.torberex.lite.ui.screens.tools

private data class ButtonDef(val text: String, val category: Category, val onClick: () -> Unit)

private enum class Category { NUMBER, OPERATOR, FUNCTION, CLEAR, PAREN, CONSTANT, SETTING, EQUALS }
