package app.cache;

/**
 * 分层缓存的一档：来源平台、档位序号、广告位 id 与价格阈值（来自 AdPriceBean）。
 */
public class AdCacheItem {
    public String source;
    public int index;
    public String id;
    public int price;
    public int low;
    public int count;
    public String label;
    public String tag;
}
