/*
 * Converts between dp, sp and pixels and reads dimension resources as pixels. Each helper is
 * written on Context, and thin View and Fragment forms forward to it. Conversions to pixels
 * truncate toward zero, while conversions from pixels return unrounded floats.
 */
package ui.view

import android.content.Context
import android.view.View
import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment

fun Context.dimen(@DimenRes resource: Int): Int = resources.getDimensionPixelSize(resource)

fun View.dimen(@DimenRes resource: Int): Int = context.dimen(resource)

/**
 * The Fragment forms throw NullPointerException when the fragment has no context, for example
 * before it is attached.
 */
fun Fragment.dimen(@DimenRes resource: Int): Int = context!!.dimen(resource)

/**
 * With a density of 2.75, dip(10f) gives 27.5, which toInt truncates to 27.
 */
fun Context.dip(value: Float): Int =
    (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Int): Int =
    (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Float): Int = context.dip(value)

fun View.dip(value: Int): Int = context.dip(value)

fun Fragment.dip(value: Float): Int = context!!.dip(value)

fun Fragment.dip(value: Int): Int = context!!.dip(value)

/**
 * With a density of 2.75, px2dp(27) returns about 9.82 with no rounding.
 */
fun Context.px2dp(px: Int): Float =
    px / resources.displayMetrics.density

fun View.px2dp(px: Int): Float = context.px2dp(px)

fun Fragment.px2dp(px: Int): Float = context!!.px2dp(px)

fun Context.px2sp(px: Int): Float =
    px / resources.displayMetrics.scaledDensity

fun View.px2sp(px: Int): Float = context.px2sp(px)

fun Fragment.px2sp(px: Int): Float = context!!.px2sp(px)

/**
 * scaledDensity includes the user's font scale, so the same sp value yields more pixels when
 * larger text is chosen.
 */
fun Context.sp(value: Float): Int =
    (value * resources.displayMetrics.scaledDensity).toInt()

fun Context.sp(value: Int): Int =
    (value * resources.displayMetrics.scaledDensity).toInt()

fun View.sp(value: Float): Int = context.sp(value)

fun View.sp(value: Int): Int = context.sp(value)

fun Fragment.sp(value: Float): Int = context!!.sp(value)

fun Fragment.sp(value: Int): Int = context!!.sp(value)
