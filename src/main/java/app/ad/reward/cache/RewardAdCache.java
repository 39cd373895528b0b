package app.ad.reward.cache;

import com.pelvonia.ad.cache.IRewardAdCache;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import app.ad.HttpService;
import app.ad.config.AdConfigManager;
import app.util.AdEventReporter;

/**
 * 所有平台激励视频缓存的基类。
 * <p>
 * 封装了各平台共通的状态字段、过期判断和事件上报逻辑，
 * 各平台子类只需实现 {@link #getSource()} 并添加自身平台特有字段（如广告对象引用）。
 * </p>
 */
public class RewardAdCache {

    /** 广告 ID；MTG 为 placementId:unitId */
    public String adId;

    /**
     * Not read or changed by this class.
     */
    public int price;

    /**
     * 缓存过期时间（毫秒级时间戳），加载成功时为 {@code System.currentTimeMillis() + cacheDuration}。
     */
    public long expireTime;

    /** 缓存时长（毫秒），从加载成功时算起 */
    public long cacheDuration;

    /**
     * 加载是否成功（可使用）。
     * 由各平台子类在回调中设置。
     */
    public boolean ready;

    /** 加载结果回调，加载成功/失败时触发 */
    public IRewardAdCache callback;

    /** 复用的埋点参数，首次上报时创建 */
    private JSONObject eventParams;

    /** 当前状态：-1 初始，1 成功，2 失败 */
    public int status = -1;

    /** 广告所在页面标识，默认 "cache" */
    public String pageName = "cache";

    /**
     * 构建基础埋点模板（每次广告生命周期复用同一份）。
     * 首次调用时创建，后续只改变 ad_page / ad_action / message / log_day / full_time。
     */
    private JSONObject buildBaseEvent() {
        JSONObject event = new JSONObject();
        try {
            // Placeholder only; reportEvent overwrites ad_page with pageName on every call.
            event.put("ad_page",   "cache");
            event.put("ad_source", getSource());
            event.put("ad_type",   "激励视频");
            event.put("appid", AdConfigManager.getAppId(getSource()));
            event.put("ad_id",     adId);
            // Exceptions are swallowed, so a partly filled event can still be returned and posted.
            AdEventReporter.fillCommonParams(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

    /** 子类实现：返回广告平台来源，如 "kuaishou"、"mtg" 等 */
    public String getSource() {
        return "";
    }

    /** 设置加载回调 */
    public final void setCallback(IRewardAdCache callback) {
        this.callback = callback;
    }

    /**
     * 上报广告事件。
     * <p>首次调用时调用 {@link #buildBaseEvent()} 构建基础模板，
     * 后续只更新 ad_page、ad_action、message、日期字段。
     * </p>
     *
     * @param adAction 事件类型：request / request_success / request_failed / exposure / click / close
     * @param intro    事件详情描述
     */
    public final void reportEvent(String adAction, String intro) {
        // The template is built once. ad_source, appid and ad_id are captured at the first report,
        // and later changes to adId do not reach ad_id.
        if (eventParams == null) {
            eventParams = this.buildBaseEvent();
        }
        try {
            eventParams.put("ad_page",   pageName);
            eventParams.put("ad_action", adAction);
            eventParams.put("message",   intro);
            // Both dates come from one instant in the device's default time zone, so log_day
            // always matches the date part of full_time.
            Date now = new Date();
            eventParams.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(now));
            eventParams.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even if the field updates above threw.
        HttpService.postEvent("/vv/sd/adEvent", eventParams, null);
    }

    /**
     * 检查是否过期。
     * <p>
     * 返回 {@code true} 表示已过期（不可使用），
     * 返回 {@code false} 表示未过期（可继续使用缓存）。
     * </p>
     */
    public final boolean isExpired() {
        // Strict comparison: at expireTime exactly, the cache is still valid. expireTime starts at
        // 0, so the cache counts as expired until the first successful load.
        return expireTime < System.currentTimeMillis();
    }
}
