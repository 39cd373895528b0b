/*
 * Holds the Kuaishou big-image ad that KuaishouLoadListener fills; isReady needs a stored ksAd and
 * an unexpired cache.
 */
package app.ad.datu.provider;

import app.cache.AdCacheBase;

import com.kwad.sdk.api.KsNativeAd;

public final class KuaishouNativeAd extends AdCacheBase {

    public KsNativeAd ksAd;

    public final boolean isReady() {
        return ksAd != null && !isExpired();
    }

    @Override public final String getAdType() {
        return "datu";
    }

    @Override public final String getAdSource() {
        return "kuaishou";
    }
}
