/*
 * Holds one native big-image ad: its ids, the MBNativeHandler a caller assigns, and the Campaign
 * that MtgListener stores, for which ImageLoadTarget later registers a view.
 */
package app.ad.datu.provider;

import app.cache.AdCacheBase;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;

public final class MtgNativeAd extends AdCacheBase {

    public final String key;
    public final String unitId;
    public final String placementId;
    public MBNativeHandler handler;
    public Campaign campaign;

    public MtgNativeAd(String unitId, String placementId) {
        this.unitId = unitId;
        this.placementId = placementId;
        // For example, "u1" and "p2" give "u1:p2", which is also used as adId.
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
