package com.galdavik.skin.model.dto

import com.galdavik.skin.model.vo.GoodsVO

/**
 * 许愿结果：安慰奖金币与许愿的商品
 */
data class WishingResultDTO(val gold: Int?, val goodsVO: GoodsVO)
