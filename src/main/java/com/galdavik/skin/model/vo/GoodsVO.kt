package com.galdavik.skin.model.vo

import java.io.Serializable

/**
 * @Description 描述: 奖品数据类
 */
data class GoodsVO(
        val giveNumber: Int?,
        val giveType: Boolean?,
        val id: Int?,
        val img: String?,
        val name: String?,
        val price: Int?,
        val probability: Int?,
        var adCount: Int?
) : Serializable
