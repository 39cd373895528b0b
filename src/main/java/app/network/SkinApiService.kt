package app.network

import com.galdavik.skin.model.http.ResponseWrapper
import com.galdavik.skin.model.vo.CardPunchVO
import com.galdavik.skin.model.vo.ClockInVO
import com.galdavik.skin.model.vo.GameCardVO
import com.galdavik.skin.model.vo.GoodsTypeVO
import com.galdavik.skin.model.vo.GoodsVO
import com.galdavik.skin.model.vo.PageVO
import com.galdavik.skin.model.vo.SkinTaskStatus
import com.galdavik.skin.model.vo.UserInfoVO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import java.util.ArrayList

/**
 * Retrofit API服务接口，定义所有API接口
 */
interface SkinApiService {

    /**
     * 用户登录
     */
    @POST("api/v1/skin/user/login")
    suspend fun login(@Body map: Map<String, String>): ResponseWrapper<UserInfoVO>

    /**
     * 查询游戏卡片
     */
    @GET("api/v1/skin/user/product")
    suspend fun queryGameCards(
        @retrofit2.http.Query("uid") uid: Int,
        @retrofit2.http.Query("current") current: Int,
        @retrofit2.http.Query("pageSize") pageSize: Int,
        @retrofit2.http.Query("typeId") typeId: Int
    ): ResponseWrapper<PageVO<GameCardVO>>

    /**
     * 查询商品列表
     */
    @GET("api/v1/skin/product/query")
    suspend fun queryGoods(
        @retrofit2.http.Query("uid") uid: Int,
        @retrofit2.http.Query("current") current: Int,
        @retrofit2.http.Query("pageSize") pageSize: Int,
        @retrofit2.http.Query("typeId") typeId: Int
    ): ResponseWrapper<PageVO<GoodsVO>>

    /**
     * 查询签到状态
     */
    @GET("api/v1/skin/card/query")
    suspend fun queryClockIn(@retrofit2.http.Query("uid") uid: Int): ResponseWrapper<ClockInVO>

    /**
     * 打卡
     */
    @POST("api/v1/skin/card/punch")
    suspend fun punchCard(@Body map: Map<String, Int>): ResponseWrapper<CardPunchVO>

    /**
     * 领取卡片
     */
    @POST("api/v1/skin/card/receive")
    suspend fun receiveCard(@Body map: Map<String, Int>): ResponseWrapper<String?>

    /**
     * 换卡
     */
    @POST("api/v1/skin/card/change")
    suspend fun changeCard(@Body map: Map<String, Int>): ResponseWrapper<String?>

    /**
     * 金币抽奖
     */
    @POST("api/v1/skin/gold/lottery")
    suspend fun lotteryDraw(@Body map: Map<String, Int>): ResponseWrapper<Int>

    /**
     * 商品类型列表
     */
    @GET("api/v1/skin/type/query")
    suspend fun queryGoodsTypes(): ResponseWrapper<ArrayList<GoodsTypeVO>>

    /**
     * 商品名称列表
     */
    @GET("api/v1/skin/product/queryName")
    suspend fun queryGoodsNames(@retrofit2.http.Query("uid") uid: Int): ResponseWrapper<ArrayList<String>>

    /**
     * 检查商品所有权
     */
    @POST("api/v1/skin/user/owner")
    suspend fun checkOwner(@Body map: Map<String, Int>): ResponseWrapper<Boolean>

    /**
     * 金币许愿
     */
    @POST("api/v1/skin/gold/wishing")
    suspend fun wishForGold(@Body map: Map<String, Int>): ResponseWrapper<Int>

    /**
     * 兑换商品
     */
    @POST("api/v1/skin/user/productExchange")
    suspend fun exchangeProduct(@Body map: Map<String, Int>): ResponseWrapper<Int>

    /**
     * 查询任务状态
     */
    @GET("api/v1/skin/task/query")
    suspend fun queryTaskStatus(@retrofit2.http.Query("uid") uid: Int) : ResponseWrapper<SkinTaskStatus>

    /**
     * 完成金币任务
     */
    @POST("api/v1/skin/gold/task")
    @JvmSuppressWildcards
    suspend fun completeGoldTask(@Body map: Map<String, Any>): ResponseWrapper<Int>
}
