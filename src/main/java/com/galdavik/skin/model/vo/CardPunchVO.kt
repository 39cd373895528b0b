/*
 * Immutable holder for nullable card-punch values: adCount, addMoney and day.
 */
package com.galdavik.skin.model.vo

data class CardPunchVO(
    val adCount: Int?,
    val addMoney: Int?,
    val day: Int?
)
