// Stand-in for the Kuaishou SDK's KsLoadManager: every load answers on the main looper, with the
// scene's number of placeholder ads, or with an error before init or for a position id below 1.
package com.kwad.sdk.api;

import adstandin.AdPlaceholder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class KsLoadManager {

    KsLoadManager() {
    }

    private static <T> void answer(KsScene scene, Supplier<T> make, BiConsumer<Integer, String> onError, Consumer<List<T>> onLoad) {
        // Every failure gets code 40001, and a success yields exactly scene.adNum placeholders
        // made locally, where the real SDK requests its ads from the ad server.
        String problem = !KsAdSDK.initialized ? "sdk not initialized" : scene.posId < 1 ? "invalid posId " + scene.posId : null;
        AdPlaceholder.post(() -> {
            if (problem != null) {
                onError.accept(40001, problem);
                return;
            }
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) ads.add(make.get());
            onLoad.accept(ads);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        answer(scene, KsSplashScreenAd::new, listener::onError, ads -> {
            listener.onRequestResult(ads.size());
            listener.onSplashScreenAdLoad(ads.isEmpty() ? null : ads.get(0));
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        answer(scene, KsInterstitialAd::new, listener::onError, ads -> {
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        answer(scene, KsNativeAd::new, listener::onError, listener::onNativeAdLoad);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, KsRewardVideoAd::new, listener::onError, ads -> {
            listener.onRequestResult(ads.size());
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(scene, KsFullScreenVideoAd::new, listener::onError, ads -> {
            listener.onRequestResult(ads.size());
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }
}
