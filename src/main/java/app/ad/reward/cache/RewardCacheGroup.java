package app.ad.reward.cache;

import app.cache.AdCacheItem;

import java.util.ArrayList;

/**
 * 激励视频缓存组配置模型，按平台分列各条缓存。
 */
public final class RewardCacheGroup extends AdCacheItem {

    /** MTG placementId（广告组 ID） */
    public String placementId;

    /** MTG unitId（广告位 ID） */
    public String unitId;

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

    public String remark;
}
