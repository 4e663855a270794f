package com.norvirex.norvirex.insights

/**
 * A player offered in a comparison filter: name and image for the header, and the player's id.
 */
data class BaseFilterModel(
    val name: String,
    val imageUrl: String?,
    val playerId: Long
)
