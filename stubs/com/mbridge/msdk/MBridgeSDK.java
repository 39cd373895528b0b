// Stand-in for the Mintegral SDK's com.mbridge.msdk.MBridgeSDK: init records that it ran and answers
// its listener later on the main looper (failure for an empty app id); the stand-in ad handlers
// refuse loads until then.
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public final class MBridgeSDK {
    public static volatile boolean initialized;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    /**
     * Only a non-empty appId decides success here and the context and appKey go unused, unlike the
     * Mintegral SDK, which needs the context to start.
     */
    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        final boolean ok = !TextUtils.isEmpty(config.get("appId"));
        if (ok) initialized = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (ok) listener.onInitSuccess();
            else listener.onInitFail();
        });
    }
}
