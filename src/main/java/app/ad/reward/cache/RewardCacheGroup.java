package app.ad.reward.cache;

import java.util.ArrayList;

/**
 * 激励视频缓存组配置模型，按平台分列各条缓存。
 */
public final class RewardCacheGroup {

    /** 平台名 */
    public String slotId;

    /** 广告位 id */
    public String slotName;

    /** 场景编码 */
    public String sceneCode;

    /** 场景名称 */
    public String sceneName;

    /** 最小缓存数量 */
    public int minCount;

    /** 最大缓存数量 */
    public int maxCount;

    /** 加载超时时间 */
    public int loadTimeout;

    /** 优先级 */
    public int priority;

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
