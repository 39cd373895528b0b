/*
 * Singleton Retrofit client that leaves the OkHttp builder as the base class sets it up, and
 * creates service interfaces for a given base URL through the base class.
 */
package com.galdavik.skin.http

import app.network.BaseApiClient
import okhttp3.OkHttpClient

/**
 * 应用的 Retrofit 客户端
 */
object RetrofitClient : BaseApiClient() {

    override fun configureClient(builder: OkHttpClient.Builder) {}

    fun <S> getService(serviceClass: Class<S>, baseUrl: String): S = createService(serviceClass, baseUrl)
}
