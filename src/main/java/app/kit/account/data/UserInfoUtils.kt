/*
 * Holds the in-memory nickname and derives a fallback name from ANDROID_ID.
 */
package app.kit.account.data

import android.content.Context
import android.provider.Settings

/**
 * 用户信息工具
 */
object UserInfoUtils {

    /** 本地保存的昵称，没有时为空 */
    private var nickname: String = ""

    fun getNickname(): String = nickname

    /** 没有昵称时，用设备 ANDROID_ID 的后 6 位作名字 */
    fun getFallbackName(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // An id ending "3f9a1c" gives "3F9A1C"; a null id gives "".
        return androidId.orEmpty().takeLast(6).uppercase()
    }
}
