/*
 * Supplies the fixed default text for loading dialogs.
 */
package app.common.core.config

/** 加载框默认文字 */
object LoadingTitle {
    fun defaultTitle(): String = "请求网络中..."
}
