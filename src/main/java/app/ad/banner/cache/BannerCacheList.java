/*
 * Holds a list of banner cache entries on top of AdCacheItem's fields.
 */
package app.ad.banner.cache;

import app.cache.AdCacheItem;

import java.util.ArrayList;

public final class BannerCacheList extends AdCacheItem {

    public ArrayList<BannerCacheEntry> banners;

}
