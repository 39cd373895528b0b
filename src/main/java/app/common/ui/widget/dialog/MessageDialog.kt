/*
 * Builds a small centred dialog in code, with an indicator chosen by type above a message text.
 * Builder defaults to the loading type with an empty message, so build() with no setters gives a
 * spinner with no text. Only the loading type refuses cancel.
 */
package app.common.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 提示框：1 加载中，2 成功，3 失败
 */
class MessageDialog private constructor(context: Context, type: Int, message: String) : Dialog(context) {

    init {
        // Converts 24dp to pixels; at density 2.0 this gives 48 px on every side.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
        }
        // A type other than 1, 2 or 3 adds no indicator, which leaves only the text, and stays
        // cancelable.
        when (type) {
            TYPE_LOADING -> content.addView(ProgressBar(context))
            TYPE_SUCCESS -> content.addView(ImageView(context).apply { setImageResource(android.R.drawable.checkbox_on_background) })
            TYPE_ERROR -> content.addView(ImageView(context).apply { setImageResource(android.R.drawable.ic_dialog_alert) })
        }
        content.addView(TextView(context).apply {
            text = message
            gravity = Gravity.CENTER
        })
        setContentView(content)
        // 加载框不能手动关闭
        setCancelable(type != TYPE_LOADING)
    }

    class Builder(private val context: Context) {
        private var type = TYPE_LOADING
        private var message = ""

        fun setType(type: Int) = apply { this.type = type }

        fun setMessage(message: String) = apply { this.message = message }

        /**
         * Each call makes a new dialog, so one builder can produce several.
         */
        fun build() = MessageDialog(context, type, message)
    }

    companion object {
        const val TYPE_LOADING = 1
        const val TYPE_SUCCESS = 2
        const val TYPE_ERROR = 3
    }
}
