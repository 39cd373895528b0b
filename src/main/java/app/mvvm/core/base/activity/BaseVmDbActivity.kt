/*
 * Sets up subclasses in a fixed order: bind the layout, make the ViewModel, wire its loading
 * dialog events, run initView and initData, and finally attach the network state. viewModel and
 * mDataBinding are both assigned before initView, so subclasses may use them there. Touching
 * either before onCreate throws, since both are uninitialised lateinit.
 */
package app.mvvm.core.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel
import com.obnevex.jetpackmvvm.network.manager.NetworkState
import com.obnevex.jetpackmvvm.network.manager.NetworkStateManager

/**
 * Activity 基类：DataBinding 布局 + ViewModel + 加载框 + 网络状态
 */
abstract class BaseVmDbActivity<VM : BaseViewModel, DB : ViewDataBinding> : AppCompatActivity() {

    lateinit var viewModel: VM

    lateinit var mDataBinding: DB

    abstract fun getLayoutId(): Int

    abstract fun initVM(): VM

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun showLoading(message: String)

    abstract fun dismissLoading()

    /** 网络状态变化 */
    open fun onNetworkStateChanged(netState: NetworkState) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        // Lets LiveData expressions in the layout update along with this activity's lifecycle.
        mDataBinding.lifecycleOwner = this
        viewModel = initVM()
        viewModel.loadingChange.showDialog.observe(this) { showLoading(it) }
        viewModel.loadingChange.dismissDialog.observe(this) { dismissLoading() }
        initView(savedInstanceState)
        initData()
        // 前台时注册网络变化广播
        lifecycle.addObserver(NetworkStateManager.instance)
        // Registered after initData, so network callbacks never run before the subclass has set
        // itself up.
        NetworkStateManager.instance.mNetworkStateCallback.observe(this) { onNetworkStateChanged(it) }
    }
}
