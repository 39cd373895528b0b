/*
 * Holds one tier of a tiered ad cache and compares tiers with the price beans that built them.
 * sameTiers checks the sizes first and then each position in order, so the same beans in another
 * order count as changed.
 */
package app.cache;

import android.text.TextUtils;

import java.util.List;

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

    /**
     * Whether tiers, position by position, hold the ids (an mtg tier's is "pId:uId"), prices, lows
     * and counts of beans, so a config with new ids or prices rebuilds them.
     */
    public static boolean sameTiers(List<? extends AdCacheItem> tiers, List<AdPriceBean> beans) {
        if (tiers.size() != beans.size()) return false;
        for (int i = 0; i < beans.size(); i++) {
            AdCacheItem tier = tiers.get(i);
            AdPriceBean bean = beans.get(i);
            // For example, an mtg tier from label "a" and tag "b" must hold "a:b"; other sources
            // compare bean.id.
            String id = "mtg".equals(tier.source) ? bean.label + ":" + bean.tag : bean.id;
            if (!TextUtils.equals(tier.id, id) || tier.price != bean.price || tier.low != bean.low || tier.count != bean.count) {
                return false;
            }
        }
        return true;
    }
}
