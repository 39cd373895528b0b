// Stand-in for the Pangle (Toutiao) SDK's init settings com.bytedance.sdk.openadsdk.TTAdConfig;
// the stand-in SDK uses none of them.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    public static final class Builder {
        /**
         * These setters drop their values, while Pangle's builder keeps each one on the config it
         * builds.
         */
        public Builder appId(String appId) { return this; }
        public Builder useTextureView(boolean use) { return this; }
        public Builder appName(String appName) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean allow) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
