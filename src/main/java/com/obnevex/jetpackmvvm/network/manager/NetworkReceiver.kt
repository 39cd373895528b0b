/*
 * Turns connectivity broadcasts into NetworkState values on the shared NetworkStateManager holder,
 * and publishes only when the connected flag differs from the held one.
 */
package com.obnevex.jetpackmvvm.network.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * 网络变化接收器，把连接状态发到 NetworkStateManager
 */
class NetworkReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null and null == true is false, so that
        // case counts as disconnected.
        val connected = manager.activeNetworkInfo?.isConnected == true
        val state = NetworkStateManager.instance.mNetworkStateCallback
        // 只在状态变化时通知
        if (state.value?.isSuccess != connected) {
            // While the holder is still empty, null differs from either Boolean, so the first
            // broadcast always publishes.
            state.value = NetworkState(connected)
        }
    }
}
