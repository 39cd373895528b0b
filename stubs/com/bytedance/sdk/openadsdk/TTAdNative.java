// Stand-in for the Pangle (Toutiao) SDK's loader com.bytedance.sdk.openadsdk.TTAdNative: every load
// answers later on the main looper, with placeholder ads or, for an uninitialised SDK or a code id
// that is empty or not numeric, with onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdPlaceholder;

public final class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        AdPlaceholder.post(() -> {
            int error = StubUi.loadError(slot);
            if (error != 0) {
                listener.onError(error, StubUi.message(error));
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /**
     * In this stub timeoutMs is ignored and onTimeout never runs, while Pangle calls onTimeout
     * when no splash has loaded within timeoutMs.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        AdPlaceholder.post(() -> {
            int error = StubUi.loadError(slot);
            if (error != 0) {
                listener.onError(error, StubUi.message(error));
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdPlaceholder.post(() -> {
            int error = StubUi.loadError(slot);
            if (error != 0) {
                listener.onError(error, StubUi.message(error));
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            AdPlaceholder.post(listener::onRewardVideoCached);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdPlaceholder.post(() -> {
            int error = StubUi.loadError(slot);
            if (error != 0) {
                listener.onError(error, StubUi.message(error));
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            AdPlaceholder.post(listener::onFullScreenVideoCached);
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
