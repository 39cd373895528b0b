/*
 * Lets layouts bind a string to an ImageView's src attribute, which Glide loads into that view.
 */
package app.binding

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide

// 图片加载相关的BindingAdapter
object ImageBindingAdapter {
    @JvmStatic
    @BindingAdapter("src")
    fun ImageView.loadImage(src: String?) {
        Glide.with(this).load(src).into(this)
    }
}
