package com.obnevex.jetpackmvvm.network.manager

import android.app.Activity
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import kotlin.LazyThreadSafetyMode

/**
 *
 * 网络状态管理类
 */
class NetworkStateManager private constructor() : DefaultLifecycleObserver {


    //LiveData
    val mNetworkStateCallback = MutableLiveData<NetworkState>()

    /** The receiver each owner registered, so an activity and its fragments keep one each. */
    private val receivers = HashMap<LifecycleOwner, NetworkReceiver>()

    companion object {

        /**
         * A single instance is shared, created on first access under a lock.
         */
        val instance: NetworkStateManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkStateManager() }
    }

    init {
        // 默认为有网的状态
        if (mNetworkStateCallback.value == null || !mNetworkStateCallback.value!!.isConnected) {
            // Starts as connected until the receiver reports otherwise; postValue sets it later,
            // not immediately.
            mNetworkStateCallback.postValue(NetworkState(true))
        }
    }

    /**
     * The owner check matches onResume, so each owner unregisters the receiver it registered;
     * other owners are ignored.
     */
    override fun onPause(owner: LifecycleOwner) {
        val context: Activity
        if (owner is AppCompatActivity){
            context = owner
        } else if(owner is Fragment){
            context = owner.requireActivity()
        }else{
            return
        }
        context.unregisterReceiver(receivers.remove(owner))
    }

    override fun onResume(owner: LifecycleOwner) {
        // A new receiver is created on every resume; onPause unregisters the owner's one.
        val receiver = NetworkReceiver()
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        val context: Activity
        if (owner is AppCompatActivity){
            context = owner
        } else if(owner is Fragment){
            context = owner.requireActivity()
        }else{
            return
        }
        context.registerReceiver(receiver,intentFilter)
        receivers[owner] = receiver
    }
}
