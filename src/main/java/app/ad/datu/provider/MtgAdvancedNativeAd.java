/*
 * Holds one advanced native big-image ad: its ids, the handler and views a caller assigns, and the
 * load results that MtgAdvancedListener writes.
 */
package app.ad.datu.provider;

import android.view.ViewGroup;

import app.cache.AdCacheBase;

import com.mbridge.msdk.out.MBNativeAdvancedHandler;

public final class MtgAdvancedNativeAd extends AdCacheBase {

    public final String key;
    public final String unitId;
    public final String placementId;
    public ViewGroup fallbackContainer;
    public ViewGroup adView;
    public MBNativeAdvancedHandler handler;

    public MtgAdvancedNativeAd(String unitId, String placementId) {
        this.unitId = unitId;
        this.placementId = placementId;
        // key joins both ids, e.g. unit "u1" and placement "p2" give "u1:p2", and it also serves
        // as adId.
        this.key = unitId + ":" + placementId;
        this.adId = this.key;
    }

    @Override public final String getAdType() {
        return "datu";
    }

    @Override public final String getAdSource() {
        return "mtg";
    }
}
