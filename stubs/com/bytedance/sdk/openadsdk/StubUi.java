// Stand-in support, not a Pangle (Toutiao) SDK class: how long its full-screen ads stay up and the
// id check that the stand-ins of this package share (the placeholder itself is adstandin's).
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

final class StubUi {
    /** How long a full-screen ad or a splash stays up before it closes by itself. */
    static final long SHOW_MS = 3000;

    /** Error code for a load that can't be served, or 0: the SDK must be initialised, code ids are numeric. */
    static int loadError(AdSlot slot) {
        if (!TTAdSdk.initialized) return 40000;
        return slot == null || TextUtils.isEmpty(slot.codeId) || !TextUtils.isDigitsOnly(slot.codeId) ? 40006 : 0;
    }

    static String message(int code) {
        return code == 40000 ? "sdk not initialized" : "invalid code id";
    }
}
