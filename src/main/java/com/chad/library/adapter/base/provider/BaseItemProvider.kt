package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import b.i.a.d.a.q.a_2
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

/**
 * 多布局提供者
 */
abstract class BaseItemProvider<T> {

    /**
     * Must be assigned before first read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Held weakly so the provider does not keep its adapter alive; e() returns null before u() is
     * called or once the adapter has been collected.
     */
    private var b: WeakReference<BaseProviderMultiAdapter<T>>? = null

    /**
     * 绑定多布局适配器
     */
    fun u(adapter: BaseProviderMultiAdapter<T>) {
        this.b = WeakReference(adapter)
    }

    /**
     * 获取绑定的多布局适配器
     */
    open fun e(): BaseProviderMultiAdapter<T>? = b?.get()

    /**
     * ViewHolder创建过程中回调 一般无须复写
     */
    open fun t(viewHolder: BaseViewHolder, viewType: Int) {
    }

    /**
     * 添加需要响应点击的子控件ID
     *
     * @param ids 子控件ID
     */
    fun a(@IdRes vararg ids: Int) {
        // Ids are not de-duplicated; passing the same id twice stores it twice.
        for (buttonId in ids) {
            h().add(buttonId)
        }
    }

    /**
     * 添加需要响应长按的子控件ID
     *
     * @param ids 子控件ID
     */
    fun b(@IdRes vararg ids: Int) {
        for (buttonId in ids) {
            l().add(buttonId)
        }
    }

    /**
     * Created on first access without synchronization, so it is meant for single-thread use. f()
     * hands out this same list, not a copy, so callers can change the registered ids.
     */
    private val clickViewIds: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) { ArrayList() }

    /**
     * 需要响应点击的子控件ID
     */
    fun f(): ArrayList<Int> = h()
    private fun h(): ArrayList<Int> {
        return clickViewIds
    }

    private val longClickViewIds: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) { ArrayList() }

    /**
     * 需要响应长按的子控件ID
     */
    fun g(): ArrayList<Int> = l()
    private fun l(): ArrayList<Int> {
        return longClickViewIds
    }

    /**
     * view holder 创建
     */
    open fun p(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The layout comes from k(), so each subclass must return a valid layout resource there.
        return BaseViewHolder(a_2.a(parent, k()))
    }

    /**
     * 相当于Adapter的onBindViewHolder
     *
     * @param helper viewHolder 基类
     * @param data   实体泛型对象
     */
    abstract fun c(helper: BaseViewHolder, data: T)

    /**
     * 局部刷新
     *
     * @param helper   viewHolder 基类
     * @param data     实体泛型对象
     * @param payloads payloads
     */
    open fun d(helper: BaseViewHolder, data: T, payloads: List<Any>) {}

    /**
     * view due to recycled
     *
     * @param holder that holder
     */
    open fun r(holder: BaseViewHolder) {}

    /**
     * view attached to window
     *
     * @param holder that holder
     */
    open fun s(holder: BaseViewHolder) {}

    /**
     * Item IViewType
     */
    abstract fun j(): Int

    /**
     * Item 布局ID
     */
    @LayoutRes
    abstract fun k(): Int

    /**
     * 子控件点击监听 Click
     *
     * @param view view
     * @param data 实体泛型对象
     */
    open fun m(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    /**
     * 子控件长按监听 LongClick
     *
     * @param view view
     * @param data 实体泛型对象
     */
    open fun n(
        helper: BaseViewHolder,
        view: View,
        data: T,
        position: Int
    ): Boolean {
        // The default reports the child long click as not handled.
        return false
    }

    /**
     * 整行数据项 点击 Click
     *
     * @param view view
     * @param data 实体泛型对象
     */
    open fun o(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    /**
     * 整行数据项  LongClick
     *
     * @param view view
     * @param data 实体泛型对象
     */
    open fun q(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        // The default reports the row long click as not handled.
        return false
    }
}
