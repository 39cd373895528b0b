/*
 * Base fragment that wraps the binding-created view in a LoadSir state container and shows
 * MessageDialog popups. onCreateView registers the base view with the default LoadSir and returns
 * the wrapper, and onViewCreated then switches it to the content. One loading dialog is kept in a
 * field so that dismissLoading and the lifecycle hooks can close it. Error and success popups each
 * build their own dialog, which closes itself after 1500 ms and then runs the caller's block.
 */
package com.galdavik.skin.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import app.mvvm.core.base.fragment.BaseFragment
import app.common.ui.widget.dialog.MessageDialog
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseFragment<VM, DB>() {
    private var dialog: MessageDialog? = null
    /**
     * Set in onCreateView, so reading it before the view is created throws.
     */
    lateinit var loadService: LoadService<*>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shows the wrapped content instead of a state layout before the base class's
        // onViewCreated runs.
        loadService.showSuccess()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Wraps the inflated base view in a LoadSir container. Clicks on state layouts reach
        // onReload.
        loadService = LoadSir.getDefault().register(
            super.onCreateView(inflater, container, savedInstanceState)
        ) {
            onReload(it)
        }
        // The fragment's root view becomes the LoadSir wrapper, not the inflated binding root.
        return loadService.loadLayout
    }

    /**
     * 点击重新加载时回调，子类可重写此方法
     */
    open fun onReload(v: View) {}

    override fun showError(errorMessage: String) {

    }

    /**
     * Returns without showing a dialog or running block when the fragment has no context.
     */
    fun showErrorMessage(errorMessage: String, block: () -> Unit = {}) {
        val context = context ?: return

        val dialog = MessageDialog.Builder(context)
            .setType(MessageDialog.TYPE_ERROR)
            .setMessage(errorMessage)
            .build()
        // Tied to the view lifecycle: if the view is destroyed within 1500 ms, the coroutine is
        // cancelled, the dialog is dismissed and block never runs.
        viewLifecycleOwner.lifecycleScope.launch(viewModel.createCoroutineContext()) {
            try {
                delay(1500)
            } finally {
                dialog.dismiss()
            }
            // This is reached only when the delay finishes, after the dialog has been dismissed.
            block()
        }
        dialog.show()
    }

    /**
     * Follows the same timing as showErrorMessage. The dialog is not stored in the dialog field,
     * so dismissLoading does not close it.
     */
    fun showSuccessMessage(successMessage: String, block: () -> Unit = {}) {
        val context = context ?: return

        val dialog = MessageDialog.Builder(context)
            .setType(MessageDialog.TYPE_SUCCESS)
            .setMessage(successMessage)
            .build()
        viewLifecycleOwner.lifecycleScope.launch(viewModel.createCoroutineContext()) {
            try {
                delay(1500)
            } finally {
                dialog.dismiss()
            }
            block()
        }
        dialog.show()
    }

    override fun showLoading(message: String) {
        // Ignores the call while a loading dialog is visible, even if the message differs.
        if (this.dialog?.isShowing == true) return
        val context = context ?: return
        val dialog = MessageDialog.Builder(context)
            .setType(MessageDialog.TYPE_LOADING)
            .setMessage(message)
            .build()
        // Replaces any earlier, already hidden loading dialog.
        this.dialog = dialog
        dialog.show()
    }

    override fun dismissLoading() {
        // Does nothing if showLoading never created a dialog.
        this.dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes a visible loading dialog along with the view. The field keeps the reference.
        if (this.dialog?.isShowing == true) {
            this.dialog?.dismiss()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dismisses without an isShowing check.
        this.dialog?.dismiss()
    }

    override fun onInvisible() {

    }

    override fun onVisible() {

    }

    override fun lazyLoadData() {

    }
}
