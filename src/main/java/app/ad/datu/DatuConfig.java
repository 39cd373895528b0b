/*
 * Groups a big-image ad slot's id and name with one list for each provider wrapper type, on top of
 * AdCacheItem.
 */
package app.ad.datu;

import app.cache.AdCacheItem;
import app.ad.datu.provider.GdtExpressLoader;
import app.ad.datu.provider.GdtNativeExpressAd;
import app.ad.datu.provider.KuaishouNativeAd;
import app.ad.datu.provider.MtgAdvancedNativeAd;
import app.ad.datu.provider.MtgNativeAd;
import app.ad.datu.provider.ToutiaoDatuAd;

import java.util.ArrayList;

public final class DatuConfig extends AdCacheItem {

    public String adSlotId;
    public String adSlotName;
    /**
     * None of these lists has an initializer, so each stays null until a caller assigns it.
     */
    public ArrayList<ToutiaoDatuAd> thirdPartyAds;
    public ArrayList<MtgNativeAd> mtgAds;
    public ArrayList<MtgAdvancedNativeAd> mtgAdvancedAds;
    public ArrayList<GdtNativeExpressAd> gdtAds;
    public ArrayList<KuaishouNativeAd> kuaishouAds;
    public ArrayList<GdtExpressLoader> gdtExpressLoaders;

}
