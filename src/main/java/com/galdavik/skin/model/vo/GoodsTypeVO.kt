/*
 * Immutable goods type that pairs a nullable id with a nullable name.
 */
package com.galdavik.skin.model.vo

data class GoodsTypeVO(
    val id: Int?,
    val name: String?
)
