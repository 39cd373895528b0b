/*
 * Parses a JSON string into the reified type, with a new Gson on each call.
 */
package app.extension

import com.google.gson.Gson

// 内联解析JSON方法
inline fun <reified T> String.fromJson(): T {
    return Gson().fromJson(this, T::class.java)
}
