/*
 * Immutable game card with nullable image and name, the element type of myBackpack pages.
 */
package com.galdavik.skin.model.vo

data class GameCardVO(
    val img: String?,
    val name: String?
)
