/*
 * Shared state for one cached ad. Subclasses name the ad source and type and fill status, loaded,
 * expireTime and container from SDK callbacks. This base answers whether the entry has expired,
 * fires its callback at most once, and posts cache events with common parameters to the ad-event
 * endpoint.
 */
package app.cache;

import android.view.ViewGroup;

import app.ad.HttpService;
import app.ad.config.AdConfigManager;
import app.util.AdEventReporter;

import com.pelvonia.ad.Call;
import com.pelvonia.ad.cache.IRewardAdCache;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 缓存广告数据基类
 */
public abstract class AdCacheBase {

    public long cacheDuration;
    public long expireTime;
    public String adId;
    public boolean loaded;
    public ViewGroup container;
    public IRewardAdCache listener;
    public Call callback;
    public int price;
    /**
     * -1 means no result yet; subclasses set other values when a load finishes.
     */
    public int status = -1;

    /**
     * Cleared on the first fireCallback, so callback.back() runs at most once per entry.
     */
    private boolean callbackPending = true;
    private JSONObject logParams;

    /**
     * 获取广告来源
     */
    public abstract String getAdSource();

    /**
     * 获取广告类型
     */
    public abstract String getAdType();

    public final boolean isExpired() {
        // expireTime defaults to 0, so an entry that never loaded counts as expired; an expiry
        // equal to the current millisecond does not.
        return expireTime < System.currentTimeMillis();
    }

    public final void fireCallback() {
        if (callback != null && callbackPending) {
            callbackPending = false;
            callback.back();
        }
    }

    private JSONObject buildLogParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_page", "cache");
            json.put("ad_source", getAdSource());
            json.put("ad_type", getAdType());
            // The app id is looked up per ad source, so it follows whatever getAdSource returns.
            json.put("appid", AdConfigManager.getAppId(getAdSource()));
            json.put("ad_id", adId);
            AdEventReporter.fillCommonParams(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 上报广告缓存事件
     */
    public final void logEvent(String action, String message) {
        // The parameters are built once and the same JSONObject is reused; each call overwrites
        // action, message, log_day and full_time before posting, so fields from a previous event
        // never linger.
        if (logParams == null) {
            logParams = buildLogParams();
        }
        try {
            logParams.put("ad_action", action);
            logParams.put("message", message);
            Date date = new Date();
            logParams.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(date));
            logParams.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpService.postEvent("/vv/sd/adEvent", logParams, null);
    }
}
