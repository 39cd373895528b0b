// Stand-in support, not a Mintegral SDK class: how long its full-screen ads stay up and the load
// check that the Mintegral stand-ins share (the placeholder itself is adstandin's).
package com.mbridge.msdk.out;

import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;

public final class StubUi {
    /** How long a full-screen ad or a splash stays up before it closes by itself. */
    public static final long SHOW_MS = 3000;

    /** Why a load can't be served, or null: the SDK must be initialised, unit ids are numeric. */
    public static String loadError(String unitId) {
        if (!MBridgeSDK.initialized) return "sdk not initialized";
        return TextUtils.isEmpty(unitId) || !TextUtils.isDigitsOnly(unitId) ? "invalid unit id: " + unitId : null;
    }
}
