/*
 * Serializable category record holding its color as a String, unlike Category's Long color.
 */
package com.torberex.lite.model

import kotlinx.serialization.Serializable

@Serializable
data class CategoryJson(
    val id: String,
    val name: String,
    val color: String
)
