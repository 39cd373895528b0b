// Stand-in for the Pangle (Toutiao) SDK entry point com.bytedance.sdk.openadsdk.TTAdSdk: init only
// records that it ran; loads before it get the SDK's error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    static volatile boolean initialized;
    private static final TTAdManager MANAGER = new TTAdManager();

    /**
     * Context and config are ignored here, while Pangle's init sets itself up from the config's
     * app id.
     */
    public static void init(Context context, TTAdConfig config) {
        initialized = true;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
