package com.galdavik.skin.app.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import app.common.ui.widget.dialog.MessageDialog
import app.mvvm.core.base.activity.BaseVmDbActivity
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open abstract class BaseDbActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbActivity<VM, DB>() {

    abstract override fun initView(savedInstanceState: Bundle?)

    abstract override fun getLayoutId(): Int

    //声明Dialog的变量
    private var loadingDialog: MessageDialog? = null


    /**
     * 打开等待框
     */
    override fun showLoading(message: String) {
        // Each call dismisses the stored dialog before replacing it, so only one loading dialog shows.
        loadingDialog?.dismiss()
        loadingDialog = MessageDialog.Builder(this)
            .setType(MessageDialog.TYPE_LOADING)
            .setMessage(message)
            .build()
        loadingDialog?.show()
    }

    override fun initData() {}

    /**
     * 成功
     */
    fun showSuccessMessage(successMessage: String) {
        val dialog = MessageDialog.Builder(this)
            .setType(MessageDialog.TYPE_SUCCESS)
            .setMessage(successMessage)
            .build()
        //延迟1.5秒关闭提示框
        lifecycleScope.launch {
            // This runs in lifecycleScope. If the activity is destroyed within the 1500 ms, the
            // coroutine is cancelled and finally still dismisses the dialog.
            try {
                delay(1500L)
            } finally {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * 关闭等待框
     */
    override fun dismissLoading() {
        // Does nothing if showLoading() has never been called.
        loadingDialog?.dismiss()
    }

    /**
     * 失败
     */
    fun showErrorMessage(errorMessage: String) {
        val dialog = MessageDialog.Builder(this)
            .setType(MessageDialog.TYPE_ERROR)
            .setMessage(errorMessage)
            .build()
        //延迟1.5秒关闭提示框
        lifecycleScope.launch {
            try {
                delay(1500L)
            } finally {
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}
