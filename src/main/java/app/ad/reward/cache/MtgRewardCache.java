package app.ad.reward.cache;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.RewardVideoListener;

/**
 * MTG 激励视频单条缓存。
 * <p>
 * 对应一个广告位（unit），持有 {@link MBRewardVideoHandler}。
 * 事件监听通过 {@link MtgRewardListenerAdapter} 转发并补充上报。
 * </p>
 */
public final class MtgRewardCache extends RewardAdCache {

    /** placementId（广告组 ID） */
    public final String placementId;

    /** unitId（广告位 ID） */
    public final String unitId;

    /** MTG 激励视频广告处理器 */
    public MBRewardVideoHandler handler;

    /** MTG 原始事件回调（由 {@link MtgRewardListenerAdapter} 转发） */
    public RewardVideoListener listener;

    public MtgRewardCache(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId      = unitId;
        // Composite ID, e.g. "p1" and "u1" give "p1:u1". Set in the constructor so it exists
        // before the first reportEvent captures ad_id.
        this.adId        = placementId + ":" + unitId;
    }

    @Override
    public String getSource() {
        return "mtg";
    }
}
