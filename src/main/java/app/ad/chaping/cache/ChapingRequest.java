/*
 * Groups the interstitial wrappers cached for one tier into separate lists, one for each SDK and
 * ad format: toutiao, GDT unified, GDT express, kuaishou and MBridge.
 */
package app.ad.chaping.cache;

import app.cache.AdCacheItem;
import app.ad.chaping.sdk.GdtChapingAd;
import app.ad.chaping.sdk.GdtExpressChapingAd;
import app.ad.chaping.sdk.KsChapingAd;
import app.ad.chaping.sdk.MtgChapingAd;
import app.ad.chaping.sdk.ToutiaoNativeAd;

import java.util.ArrayList;

public final class ChapingRequest
extends AdCacheItem {
    public ArrayList<ToutiaoNativeAd> toutiaoItems;
    public ArrayList<GdtChapingAd> gdtUnifiedItems;
    public ArrayList<GdtExpressChapingAd> gdtExpressItems;
    public ArrayList<KsChapingAd> ksItems;
    public ArrayList<MtgChapingAd> mtgItems;

}
