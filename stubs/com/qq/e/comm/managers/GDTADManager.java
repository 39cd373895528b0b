// Stand-in for the Tencent GDT SDK's GDTADManager: init records that the SDK was set up with an
// app id; the ad stand-ins refuse to load before that or for an empty position id.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private static volatile boolean initialized;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        initialized = !TextUtils.isEmpty(appId);
        return initialized;
    }

    /** Why a load for posId must fail, or null when it may go ahead. */
    public static AdError loadError(String posId) {
        if (!initialized) return new AdError(100, "sdk not initialized");
        if (TextUtils.isEmpty(posId)) return new AdError(101, "empty posId");
        return null;
    }
}
