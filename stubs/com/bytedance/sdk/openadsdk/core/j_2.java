// Stand-in for an internal device-id helper of the Pangle (Toutiao) SDK, as the app names it
// (com.bytedance.sdk.openadsdk.core.j_2): plain values from Android APIs any app may read.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.provider.Settings;

public final class j_2 {
    /** The device IMEI; ordinary apps can't read it, so empty. */
    public static String d(Context context) {
        return "";
    }

    /** ANDROID_ID. */
    public static String c(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
