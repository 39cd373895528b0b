package com.galdavik.skin.model.dto

import com.galdavik.skin.model.vo.GoodsVO

/**
 * 兑换结果：兑换的商品与金币变化
 */
data class ExchangeGoodsDTO(val goodsVO: GoodsVO, val goldCoin: Int?)
