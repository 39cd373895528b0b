/*
 * Receives Kuaishou native ad load results for one KuaishouNativeAd. It reports them through
 * AdEventReporter under the "kuaishou" source and writes status, loaded, expireTime and ksAd on
 * that ad around notifying its listener.
 */
package app.ad.datu.provider;

import androidx.annotation.Nullable;

import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;

import java.util.List;

public final class KuaishouLoadListener implements KsLoadManager.NativeAdListener {

    public final KuaishouNativeAd ad;

    public KuaishouLoadListener(KuaishouNativeAd ad) {
        this.ad = ad;
    }

    @Override public final void onError(int code, String message) {
        // The code is prefixed to the text, e.g. 123 and "no ad" become "123:no ad"; loaded and
        // ksAd are not changed here.
        message = code + ":" + message;
        AmJyLog.log("--- 大图分层 gdt ---", "onError " + message);
        AdEventReporter.reportAdEvent("request_failed", message, ad.adId, "kuaishou");
        ad.status = 2;
        if (ad.listener != null) ad.listener.error(message);
    }

    @Override public final void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        AmJyLog.log("--- 大图分层 gdt ---", "onNativeAdLoad");
        // No fill clears loaded and sets status 2, while ksAd keeps its earlier value.
        if (list == null || list.size() <= 0) {
            AdEventReporter.reportAdEvent("request_failed", "没有填充", ad.adId, "kuaishou");
            ad.loaded = false;
            ad.status = 2;
            if (ad.listener != null) ad.listener.error("没有填充");
            return;
        }
        AdEventReporter.reportAdEvent("request_success", "", ad.adId, "kuaishou");
        // listener.success() runs before status, loaded, expireTime and ksAd are updated, and only
        // the first ad of the list is kept.
        if (ad.listener != null) ad.listener.success();
        ad.status = 1;
        ad.loaded = true;
        ad.expireTime = System.currentTimeMillis() + ad.cacheDuration;
        ad.ksAd = list.get(0);
    }
}
