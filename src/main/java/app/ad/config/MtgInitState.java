/*
 * Tracks whether the ad SDK initialized: once the SDK calls the listener, success sets the shared
 * volatile flag, while failure leaves it unchanged.
 */
package app.ad.config;

import app.util.AmJyLog;

import com.mbridge.msdk.out.SDKInitStatusListener;

public final class MtgInitState {
    public static volatile boolean initialized;

    public static final class InitStatusListener implements SDKInitStatusListener {
        @Override
        public void onInitSuccess() {
            AmJyLog.log("---MtgManager---", "onInitSuccess");
            initialized = true;
        }

        @Override
        public void onInitFail() {
            AmJyLog.log("---MtgManager---", "onInitFail");
        }
    }
}
