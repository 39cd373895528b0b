/*
 * Caches one Toutiao express banner: the entry is itself the SDK load listener and copies the
 * first load result into the shared base fields (status, loaded, expireTime, ad), then tells its
 * listener. The two nested listeners are bound to an entry and act on its container: one reports
 * the first show and click and inserts the rendered view, the other empties and hides the
 * container when the user dislikes the ad. The container's tag is the gate between them, since a
 * render is only inserted while the tag reads "1", and dislike sets it to "0".
 */
package app.ad.banner.cache;

import android.view.View;

import app.cache.AdCacheBase;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class BannerCacheEntry extends AdCacheBase implements TTAdNative.NativeExpressAdListener {

    public TTNativeExpressAd ad;
    /**
     * Only the first load callback is acted on; later batches are ignored.
     */
    private boolean loadedOnce;
    /**
     * Only the first error is reported; this guard is separate from loadedOnce, so one error can
     * still arrive after a load.
     */
    private boolean errored;

    @Override
    public void onError(int code, String message) {
        // The message joins code and text, e.g. code 40006 and "bad" give "40006:bad", which is
        // both logged and passed to listener.error.
        String msg = code + ":" + message;
        if (!errored) {
            errored = true;
            logEvent("request_failed", msg);
            AmJyLog.log("--- 缓存 TtCachebannerBean---", "onError " + msg);
            // Status 2 marks failure, 1 marks success; the base class starts it at -1.
            this.status = 2;
            if (listener != null) {
                listener.error(msg);
            }
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list goes to the failure branch with a fixed message, the same way
        // onError does.
        if (!loadedOnce) {
            loadedOnce = true;
            if (ads != null && ads.size() > 0) {
                logEvent("request_success", "");
                if (listener != null) {
                    // success() runs before status, loaded, expireTime and ad are assigned, so a
                    // listener reading this entry inside success() still sees the old values.
                    listener.success();
                }
                this.status = 1;
                this.loaded = true;
                // For example, a cacheDuration of 1800000 ms keeps the banner usable for 30
                // minutes from the load.
                this.expireTime = System.currentTimeMillis() + cacheDuration;
                // Only the first ad of the batch is kept.
                this.ad = ads.get(0);
            } else {
                logEvent("request_failed", "广告未填充");
                AmJyLog.log("--- 缓存 TtCachebannerBean---", "onError 广告未填充");
                this.status = 2;
                if (listener != null) {
                    listener.error("广告未填充");
                }
            }
        }
    }

    public boolean isAvailable() {
        // False before any load because ad is null, and false again once the current time passes
        // expireTime.
        return ad != null && !isExpired();
    }

    @Override
    public String getAdSource() {
        return "toutiao";
    }

    @Override
    public String getAdType() {
        return "banner";
    }

    /**
     * 横幅广告的 TT 交互监听器
     */
    public static final class BannerExpressListener implements TTNativeExpressAd.ExpressAdInteractionListener {

        public final BannerCacheEntry entry;
        /**
         * The clicked and shown flags make each report go out once per listener, even if the SDK
         * repeats the callback.
         */
        public boolean clicked;
        public boolean shown;

        public BannerExpressListener(BannerCacheEntry entry) {
            this.entry = entry;
            this.clicked = false;
            this.shown = false;
        }

        @Override
        public void onAdClicked(View view, int type) {
            AmJyLog.log("--- 缓存 TtCachebannerBean---", "tt onAdClicked");
            if (!clicked) {
                clicked = true;
                // Action "2" reports a click and "1" a show, both keyed by the entry's adId.
                AdEventReporter.reportBanner("2", "", entry.adId, "toutiao");
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            AmJyLog.log("--- 缓存 TtCachebannerBean---", "tt onAdShow");
            if (!shown) {
                AdEventReporter.reportBanner("1", "", entry.adId, "toutiao");
                shown = true;
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            AmJyLog.log("--- 缓存 TtCachebannerBean---", "tt onRenderFail " + (code + ":" + msg));
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            AmJyLog.log("--- 缓存 TtCachebannerBean---", "tt onRenderSuccess");
            try {
                // The view is only inserted while the container exists and its tag is the string
                // "1"; any other tag, including the "0" set on dislike, drops the render.
                if (entry.container == null) return;
                if (entry.container.getTag() == null) return;
                if (entry.container.getTag().toString().equals("1")) {
                    // Existing children are removed first so a new render replaces the old banner
                    // instead of stacking on it.
                    entry.container.removeAllViews();
                    entry.container.setVisibility(View.VISIBLE);
                    entry.container.addView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 横幅广告反馈监听器，用户点击不感兴趣后隐藏容器
     */
    public static final class BannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {

        public final BannerCacheEntry entry;

        public BannerDislikeListener(BannerCacheEntry entry) {
            this.entry = entry;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {
            // Setting the tag to "0" after hiding stops any later render success from putting the
            // banner back.
            if (entry.container != null) {
                entry.container.removeAllViews();
                entry.container.setVisibility(View.GONE);
                entry.container.setTag("0");
            }
        }

        @Override
        public void onCancel() {
        }
    }
}
