/*
 * Wraps the prize-related server calls. Each method first checks its required values, then makes
 * one SkinApiService request and hands the response to handleResult along with the caller's
 * success and failure callbacks. A null id throws a RuntimeException before any request is sent,
 * so that failure reaches the caller as an exception and not through the failure callback. Apart
 * from apiService, the methods share no state.
 */
package com.galdavik.skin.model.repository

import app.network.SkinApiService
import com.obnevex.jetpackmvvm.CustomException
import com.galdavik.skin.extensions.handleResult
import com.galdavik.skin.model.vo.GoodsTypeVO
import com.galdavik.skin.model.vo.GoodsVO
import com.galdavik.skin.model.vo.PageVO

class GoodsRepository(
    private val apiService: SkinApiService
): BaseRepository() {

    /**
     * 获得奖品分类
     */
    suspend fun queryGoodsType(success: (ArrayList<GoodsTypeVO>) -> Unit, failure: (String?) -> Unit){
        val result = apiService.queryGoodsTypes()
        handleResult(result, success, failure)
    }

    /**
     * 获得奖品信息（分页）
     */
    suspend fun queryGoodsByType(uid: Int?,
                                 typeId: Int?,
                                 current: Int,
                                 pageSize: Int = 8,
                                 success: (PageVO<GoodsVO>) -> Unit,
                                 failure: (String?) -> Unit){
        // Both ids are checked before the request. The page number current is passed through as
        // given, and pageSize is 8 unless the caller sets it.
        if (uid == null) throw RuntimeException("at GoodsRepository.queryGoodsByType: uid is null")
        if (typeId == null) throw RuntimeException("at GoodsRepository.queryGoodsByType: typeId is null")
        val result = apiService.queryGoods(uid, current, pageSize, typeId)
        handleResult(result, success, failure)
    }

    /**
     * 检测用户是否拥有该奖品
     */
    suspend fun queryGoodsOwner(uid: Int?, typeId: Int?, productId: Int?, success: (Boolean) -> Unit, failure: (String?) -> Unit){
        if (uid == null) throw RuntimeException("at GoodsRepository.queryGoodsOwner: uid is null")
        if (typeId == null) throw RuntimeException("at GoodsRepository.queryGoodsOwner: typeId is null")
        if (productId == null) throw RuntimeException("at GoodsRepository.queryGoodsOwner: productId is null")
        // The request body is a map with the keys uid, typeId and productId, and each value has
        // already been checked as non-null.
        val result = apiService.checkOwner(mapOf("uid" to uid, "typeId" to typeId, "productId" to productId))
        handleResult(result, success, failure)
    }

    /**
     * 兑换奖品
     */
    suspend fun goodsExchange(uid: Int?, typeId: Int?, productId: Int?, success: (Int) -> Unit, failure: (String?) -> Unit){
        if (uid == null) throw RuntimeException("at GoodsRepository.goodsExchange: uid is null")
        if (typeId == null) throw RuntimeException("at GoodsRepository.goodsExchange: typeId is null")
        if (productId == null) throw RuntimeException("at GoodsRepository.goodsExchange: productId is null")
        // This sends the same three-key body as the ownership check, but to the exchange endpoint.
        // The Int result is passed to success.
        val result = apiService.exchangeProduct(mapOf("uid" to uid, "typeId" to typeId, "productId" to productId))
        handleResult(result, success, failure)
    }

    /**
     * 奖品的名字（中奖纪录）
     */
    suspend fun queryGoodsName(uid: Int?, success: (java.util.ArrayList<String>) -> Unit, failure: (String?) -> Unit){
        if (uid == null) throw RuntimeException("at GoodsRepository.goodsWishing: uid is null")
        val result = apiService.queryGoodsNames(uid)
        handleResult(result, success, failure)
    }

    /**
     * 许愿
     */
    suspend fun goodsWishing(uid: Int?, goodsVO: GoodsVO, success: (Int) -> Unit, failure: (String?) -> Unit){
        if (uid == null) throw RuntimeException("at GoodsRepository.goodsWishing: uid is null")
        if (goodsVO.id == null) throw RuntimeException("at GoodsRepository.goodsWishing: goodsVO.id is null")
        // The elvis throw makes adCount a non-null Int for the limit check below.
        val adCount = goodsVO.adCount ?: throw RuntimeException("at GoodsRepository.goodsWishing: goodsVO.adCount is null")
        // The count must stay below 3. Values 0, 1 and 2 go on to the request, while 3 or more
        // throws a CustomException with a user-facing message and sends nothing.
        if (adCount >= 3) throw CustomException("许愿次数以达到上限，不能再继续许愿喔～")
        // Only uid and the goods id are sent. typeId and adCount are not part of the body.
        val result = apiService.wishForGold(mapOf("uid" to uid, "productId" to goodsVO.id))
        handleResult(result, success, failure)
    }

}
