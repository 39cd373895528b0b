// Stand-in for the Kuaishou SDK's KsAdSDK: init records that the SDK was set up with an app id;
// the load manager refuses to load before that.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {
    static volatile boolean initialized;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        initialized = !TextUtils.isEmpty(config.appId);
        return initialized;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
