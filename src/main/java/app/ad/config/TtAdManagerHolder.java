/*
 * Returns the SDK's ad manager only after the initialized flag is set elsewhere; before that, or
 * if the SDK call throws, callers get null.
 */
package app.ad.config;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class TtAdManagerHolder {

    public static volatile boolean initialized = false;

    public static TTAdManager getAdManager() {
        if (!initialized) {
            return null;
        }
        try {
            return TTAdSdk.getAdManager();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
