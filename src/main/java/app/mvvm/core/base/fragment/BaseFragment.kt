/*
 * Splits a fragment's setup between its own lifecycle and its view's. Observers of ViewModel
 * events are registered once in onCreate against the fragment, so they outlive view recreation.
 * The binding, listeners and network observer are rebuilt in onViewCreated against
 * viewLifecycleOwner. isFirst becomes true for each new view, so lazyLoadData runs on the first
 * onResume after each view creation, onVisible on every resume and onInvisible on every pause.
 */
package app.mvvm.core.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel
import com.obnevex.jetpackmvvm.network.manager.NetworkState
import com.obnevex.jetpackmvvm.network.manager.NetworkStateManager

/**
 * Fragment 基类：DataBinding 布局 + ViewModel + 懒加载 + 加载/错误状态 + 网络状态
 */
abstract class BaseFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    lateinit var viewModel: VM

    lateinit var binding: DB

    /** 视图创建后是否还没有加载过数据 */
    private var isFirst = true

    abstract fun getLayoutId(): Int

    abstract fun initVM(): VM

    abstract fun initView(savedInstanceState: Bundle?)

    /** 第一次可见时加载数据 */
    abstract fun lazyLoadData()

    abstract fun onVisible()

    abstract fun onInvisible()

    /** 加载框 */
    abstract fun showLoading(message: String)

    abstract fun dismissLoading()

    open fun initObserver() {}

    open fun initListener() {}

    /** 多布局：加载中 */
    open fun showLoading() {}

    /** 多布局：错误 */
    open fun showError(errorMessage: String) {}

    /** 多布局：超时 */
    open fun showTimeout() {}

    /** 网络状态变化（第一次加载之后才通知） */
    open fun onNetworkStateChanged(netState: NetworkState) {}

    fun showToast(message: String) {
        // Returns quietly when the fragment is detached and has no context.
        val context = context ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initVM runs before initObserver, so overrides can use viewModel there.
        viewModel = initVM()
        // 观察者绑定在 Fragment 上，只注册一次
        initObserver()
        viewModel.loadingChange.showDialog.observe(this) { showLoading(it) }
        viewModel.loadingChange.dismissDialog.observe(this) { dismissLoading() }
        viewModel.layoutDataChange.layoutDataLoading.observe(this) { showLoading() }
        viewModel.layoutDataChange.layoutDataError.observe(this) { showError(it) }
        viewModel.layoutDataChange.layoutDataTimeout.observe(this) { showTimeout() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset for every new view, for example on return from the back stack, so data is lazily
        // loaded again.
        isFirst = true
        binding.lifecycleOwner = viewLifecycleOwner
        initView(savedInstanceState)
        initListener()
        NetworkStateManager.instance.mNetworkStateCallback.observe(viewLifecycleOwner) {
            // Changes that arrive before the first load are dropped, not queued.
            if (!isFirst) onNetworkStateChanged(it)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
            lazyLoadData()
        }
        // On the first resume this runs after lazyLoadData, so onVisible sees the load already
        // started.
        onVisible()
    }

    override fun onPause() {
        super.onPause()
        onInvisible()
    }
}
