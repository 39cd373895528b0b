/*
 * Builds Retrofit services that share request logging, one timeout, Gson conversion and
 * subclass-specific OkHttp settings. createService assembles a fresh OkHttpClient on every call,
 * so each service gets its own client and connection pool.
 */
package app.network

import app.constant.NetConstants
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * API客户端基类，提供通用的网络请求功能
 */
abstract class BaseApiClient {

    /**
     * 创建OkHttp客户端
     */
    private fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        // 添加日志拦截器
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // BASIC logs request and response lines only, not headers or bodies.
            level = HttpLoggingInterceptor.Level.BASIC
        }
        // Added before configureClient runs, so subclass interceptors come after this logger in
        // the chain.
        builder.addInterceptor(loggingInterceptor)

        // 设置超时时间
        builder.connectTimeout(NetConstants.timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .writeTimeout(NetConstants.timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .readTimeout(NetConstants.timeoutSeconds.toLong(), TimeUnit.SECONDS)

        // 允许子类配置客户端
        configureClient(builder)

        return builder.build()
    }

    /**
     * 配置OkHttp客户端，子类实现此方法来添加自定义配置
     */
    abstract fun configureClient(builder: OkHttpClient.Builder)

    /**
     * 创建Retrofit实例
     */
    fun <S> createService(serviceClass: Class<S>, baseUrl: String): S {
        // baseUrl must end with a slash, as NetConstants.baseUrl does, or Retrofit's builder
        // throws.
        return Retrofit.Builder()
            .client(createHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
            .create(serviceClass)
    }
}
