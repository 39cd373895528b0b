/*
 * Serves goods lists, wishing and exchanging through LiveData fields. Page loads pass the
 * repository's callback result to pageResult as a Result, and failures also go to errorMessage.
 * Exchanging turns two callback-based repository calls into suspending calls, so the ownership
 * check finishes before the exchange request starts.
 */
package com.galdavik.skin.ui.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.obnevex.jetpackmvvm.CustomException
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel
import com.galdavik.skin.model.dto.ExchangeGoodsDTO
import com.galdavik.skin.model.dto.WishingResultDTO
import com.galdavik.skin.model.repository.GoodsRepository
import com.galdavik.skin.model.vo.GoodsVO
import com.galdavik.skin.model.vo.PageVO
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class GoodsVM(application: Application, private val goodsRepository: GoodsRepository) : BaseViewModel(application) {

    val pageResult = MutableLiveData<Result<PageVO<GoodsVO>>>()

    var exchangeResult = MutableLiveData<ExchangeGoodsDTO>()

    var wishingResult = MutableLiveData<WishingResultDTO>()

    var selectedGoods = MutableLiveData<GoodsVO>()

    var currentPage: Int = 1


    /**
     * Bridges the callback API with suspendCoroutine. Success resumes with t, and either error
     * path (the repository failure or launch's error handler) resumes with a CustomException that
     * surfaces inside exchangeGoods.
     */
    private suspend fun goodsExchange(uid: Int?, typeId: Int?, productId: Int?): Int? =
        suspendCoroutine {
            launch(
                {
                    goodsRepository.goodsExchange(uid, typeId, productId, { t: Int? ->
                        it.resume(t)
                    }, { error: String? ->
                        it.resumeWithException(CustomException(error))
                    })
                }, { error: String ->
                    it.resumeWithException(CustomException(error))
                })
        }

    fun goodsWishing(uid: Int?, goodsVO: GoodsVO) = needLoadingLaunch {
        goodsRepository.goodsWishing(uid, goodsVO, { result ->
            wishingResult.value = WishingResultDTO(result, goodsVO)
            // A null adCount counts as 0, so null becomes 1 and 3 becomes 4; the same object is
            // then posted as selectedGoods.
            goodsVO.adCount = (goodsVO.adCount ?: 0) + 1
            selectedGoods.value = goodsVO
        }, { error ->
            errorMessage.value = error
        })
    }

    /**
     * pageNo defaults to currentPage as read at call time. The error handler posts to both
     * errorMessage and pageResult, as queryGoodsByType's own failure callback does.
     */
    fun loadData(uid: Int?, typeId: Int?, pageNo: Int = currentPage) = launch({
        queryGoodsByType(uid, typeId, pageNo)
    }, { error ->
        errorMessage.value = error
        pageResult.value = Result.failure(RuntimeException(error))
    })

    private suspend fun queryGoodsByType(uid: Int?, typeId: Int?, pageNo: Int = currentPage) {
        goodsRepository.queryGoodsByType(uid, typeId, pageNo, success = { result ->
            pageResult.value = Result.success(result)
        }, failure = { error ->
            errorMessage.value = error
            pageResult.value = Result.failure(RuntimeException(error))
        })

    }

    /**
     * Same bridge as goodsExchange; a null result is passed through and handled by exchangeGoods.
     */
    private suspend fun queryGoodsOwner(uid: Int?, typeId: Int?, productId: Int?): Boolean? =
        suspendCoroutine {
            launch({
                goodsRepository.queryGoodsOwner(uid, typeId, productId, { t: Boolean? ->
                    it.resume(t)
                }, { error: String? ->
                    it.resumeWithException(CustomException(error))
                })
            }, { error: String ->
                it.resumeWithException(CustomException(error))
            })
        }

    fun exchangeGoods(uid: Int?, typeId: Int?, goodsVO: GoodsVO) = needLoadingLaunch {
        // an unknown ownership result is treated as already owned
        val ownerValue = queryGoodsOwner(uid, typeId, goodsVO.id) ?: true
        // Owned goods stop here, so goodsExchange is never requested for them.
        if (ownerValue) {
            errorMessage.value = "你已拥有，不可重复兑换"
            return@needLoadingLaunch
        }
        val exchangeResult = goodsExchange(uid, typeId, goodsVO.id)
        // The qualifier is needed because the local exchangeResult shadows the property.
        this@GoodsVM.exchangeResult.value = ExchangeGoodsDTO(goodsVO, exchangeResult)
    }

    /**
     * Runs the same query as loadData under layoutDataLaunch, with no error handler passed here;
     * repository failures still reach pageResult through queryGoodsByType.
     */
    fun firstLoadData(uid: Int?, typeId: Int?, pageNo: Int = currentPage) = layoutDataLaunch {
        queryGoodsByType(uid, typeId, pageNo)
    }
}
