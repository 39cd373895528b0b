package com.galdavik.skin.app.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import b.b.a.d.a.h_2
import b.r.a.q.b0.r
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open abstract class BaseDbActivity<VM : BaseViewModel, DB : ViewDataBinding> : h_2<VM, DB>() {

    abstract override fun m(savedInstanceState: Bundle?)

    abstract override fun q(): Int

    //声明Dialog的变量
    private var loadingDialog: r? = null


    /**
     * 打开等待框
     */
    override fun y(message: String) {
        // Each call replaces the stored dialog, so g() only dismisses the most recent one.
        loadingDialog = r.a_2(this)
            .f(1)
            .h(message)
            .a()
        loadingDialog?.show()
    }

    override fun d() {}

    /**
     * 成功
     */
    fun showSuccessMessage(successMessage: String) {
        val loadSir = r.a_2(this)
            .f(2)
            .h(successMessage)
            .a()
        //延迟1.5秒关闭提示框
        lifecycleScope.launch {
            // This runs in lifecycleScope. If the activity is destroyed within the 1500 ms, the
            // coroutine is cancelled and dismiss is not reached.
            delay(1500L)
            loadSir.dismiss()
        }
        loadSir.show()
    }

    /**
     * 关闭等待框
     */
    override fun g() {
        // Does nothing if y() has never been called.
        loadingDialog?.dismiss()
    }

    /**
     * 失败
     */
    fun showErrorMessage(errorMessage: String) {
        val loadSir = r.a_2(this)
            .f(3)
            .h(errorMessage)
            .a()
        //延迟1.5秒关闭提示框
        lifecycleScope.launch {
            delay(1500L)
            loadSir.dismiss()
        }
        loadSir.show()
    }
}
