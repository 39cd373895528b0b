/*
 * Connectivity flag published by NetworkReceiver; isConnected only reads isSuccess.
 */
package com.obnevex.jetpackmvvm.network.manager

/**
 * 网络状态
 */
data class NetworkState(val isSuccess: Boolean) {
    val isConnected: Boolean get() = isSuccess
}
