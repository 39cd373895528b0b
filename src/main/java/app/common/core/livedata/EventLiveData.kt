package app.common.core.livedata

import androidx.lifecycle.MutableLiveData

/**
 * 事件 LiveData：call() 发送一个不带数据的事件
 */
class EventLiveData<T> : MutableLiveData<T>() {

    fun call() {
        value = null
    }
}
