package app.ad.reward.cache;

import java.util.ArrayList;

/**
 * 激励视频缓存组配置模型，按平台分列各条缓存。
 */
public final class RewardCacheGroup {

    /** 平台名 */
    public String source;

    /** 广告位 id；MTG 为 placementId:unitId */
    public String id;

    /** MTG placementId（广告组 ID） */
    public String placementId;

    /** MTG unitId（广告位 ID） */
    public String unitId;

    /** 档位序号（按价格排序后的位置） */
    public int index;

    /** 价格 */
    public int price;

    /** AdPriceBean 的 count */
    public int count;

    /** AdPriceBean 的 low */
    public int low;

    /** MTG 缓存列表 */
    public ArrayList<MtgRewardCache> mtgCaches;

    /** 快手缓存列表 */
    public ArrayList<KsRewardCache> kuaishouCaches;

    /** 穿山甲缓存列表 */
    public ArrayList<TtRewardCache> toutiaoCaches;

    /** 优量汇普通缓存列表 */
    public ArrayList<GdtRewardCache> gdtCaches;

    /** 优量汇模板渲染缓存列表 */
    public ArrayList<GdtExpressRewardCache> gdtExpressCaches;

    public String tag;

    public String remark;
}
