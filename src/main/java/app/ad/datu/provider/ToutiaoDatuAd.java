/*
 * Cache entry for one layered datu ad built on AdCacheBase. As the load listener for a native
 * express request, it records the outcome in the inherited status, loaded and expireTime fields
 * and passes it on to listener. interactionListener handles rendering and interaction separately:
 * it reports click and show once each and puts the rendered view into the inherited container.
 * getAdSource and getAdType identify the entry as "toutiao" and "datu".
 */
package app.ad.datu.provider;

import android.view.View;
import android.view.ViewGroup;

import app.cache.AdCacheBase;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 穿山甲大图分层广告缓存对象（继承 AdCacheBase）
 */
public final class ToutiaoDatuAd extends AdCacheBase implements TTAdNative.NativeExpressAdListener {

    public TTNativeExpressAd expressAd;


    @Override
    public final String getAdSource() {
        return "toutiao";
    }

    @Override
    public final String getAdType() {
        return "datu";
    }

    @Override
    public void onError(int i, String s) {
        String err = i + ":" + s;
        logEvent("request_failed", err);
        AmJyLog.log("--- 大图分层 tt ---", "onError " + err + " , id: " + adId + ", price: " + price);
        // A failure sets status to 2 and a filled load sets it to 1, so later readers can tell
        // the two outcomes apart.
        status = 2;
        if (listener != null) listener.error(err);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        AmJyLog.log("--- 大图分层 tt ---", "onADLoaded " + " , id: " + adId + ", price: " + price);
        if (list != null && list.size() > 0) {
            logEvent("request_success", "");
            // listener.success() runs before status, loaded, expireTime and expressAd are set, so
            // a listener that reads them during that call still sees the earlier values.
            if (listener != null) listener.success();
            status = 1;
            loaded = true;
            // Expiry is the load time plus cacheDuration. For example, a cacheDuration of
            // 1,800,000 ms makes an ad loaded at time T expire at T plus 30 minutes.
            expireTime = System.currentTimeMillis() + cacheDuration;
            // Only the first ad of the list is kept.
            expressAd = list.get(0);
        } else {
            logEvent("request_failed", "没有填充");
            status = 2;
            if (listener != null) listener.error("没有填充");
        }
    }

    public final TTNativeExpressAd.ExpressAdInteractionListener interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        // These flags start true and mean "not yet reported". Each report sets its flag to false,
        // so click and show are reported at most once for this listener.
        boolean clicked = true;
        boolean shown = true;

        @Override
        public void onAdClicked(View view, int i) {
            AmJyLog.log("--- 大图分层 tt ---", "onAdClicked");
            if (clicked) AdEventReporter.reportAdEvent("2", "", adId, "toutiao");
            clicked = false;
        }

        @Override
        public void onAdShow(View view, int i) {
            AmJyLog.log("--- 大图分层 tt ---", "onAdShow");
            if (shown) {
                shown = false;
                AdEventReporter.reportAdEvent("1", "", adId, "toutiao");
            }
        }

        @Override
        public void onRenderFail(View view, String s, int i) {
            AmJyLog.log("--- 大图分层 tt ---", "onRenderFail");
            new StringBuilder("tt datu onRenderFail error  ").append(i).append(":").append(s);
            try {
                // The base class's fireCallback is invoked before the container is emptied, and an
                // exception from either step is printed.
                fireCallback();
                if (container != null) container.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRenderSuccess(View view, float v, float v1) {
            try {
                AmJyLog.log("--- 大图分层 tt ---", " tt datu onRenderSuccess ");
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    // The view is attached before the tag check, so a container whose tag is not
                    // "1", or that has none, is hidden and emptied again.
                    container.addView(view);
                    if ("1".equals(String.valueOf(container.getTag()))) {
                        /* nothing */
                    } else {
                        container.setVisibility(View.GONE);
                        container.removeAllViews();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
