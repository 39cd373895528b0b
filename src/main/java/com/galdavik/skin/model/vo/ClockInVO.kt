/*
 * Serializable clock-in data; adCount and day are var, so they can change after construction.
 */
package com.galdavik.skin.model.vo

import java.io.Serializable

data class ClockInVO(
    var adCount: Int?,
    val bigImg: String?,
    val cardId: Int?,
    var day: Int?,
    val list: List<CardVO>?,
    val name: String?
): Serializable
