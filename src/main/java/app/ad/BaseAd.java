/*
 * Base class for one ad adapter: subclasses supply prepare() and doShow(), and this class holds
 * the outcome callbacks a caller assigns, runs the load sequence and reports events. load() calls
 * prepare() on every call but doShow() only on the first, so repeated loads prepare again without
 * showing twice. Subclasses call the notify methods to fire whichever callback is set, and
 * notifyError fires its callback at most once per instance. reportEvent builds a shared parameter
 * object on first use and reuses it for every later event.
 */
package app.ad;

import android.app.Activity;
import android.text.TextUtils;

import app.ad.config.AdConfigManager;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.pelvonia.ad.Call;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public abstract class BaseAd {
    public Activity activity;
    public Call skipCall;
    public Call completeCall;
    public Call rewardCall;
    public Call closeCall;
    public Call errorCall;
    // 是否调用过load()
    public boolean loadRequested;
    /**
     * Cleared by the first notifyError even when errorCall is null, so an error callback assigned
     * after the first error never fires.
     */
    private boolean firstError = true;
    // 防止重复调用 doShow
    private boolean started;
    public String adId;
    public String appId;
    public String adPage;
    public String slotId;
    // 覆盖 ad_page 字段
    public String pageOverride;
    // ========== 上报相关 ==========
    private JSONObject eventParams;

    public BaseAd(Activity activity, String adId, String adPage) {
        this.activity = activity;
        this.adId = adId;
        this.adPage = adPage;
    }

    /*================================================================
     * Abstract methods — 子类必须实现
     *================================================================*/

    /**
     * 每次调用 {@link #load()} 时执行。
     */
    public abstract void prepare();

    /**
     * 执行广告展示。
     * <p>此方法最多被 {@link #load()} 调用一次。</p>
     */
    public abstract void doShow();

    /*================================================================
     * 上报体系
     *================================================================*/

    /**
     * 构建广告事件基础参数：ad_page, ad_source, ad_type, appid, ad_id。
     */
    private JSONObject buildParams() {
        // If any put or fillCommonParams throws, the remaining fields are skipped and the partly
        // filled object is still returned.
        JSONObject p = new JSONObject();
        try {
            p.put("ad_page", getAdPage());
            p.put("ad_source", getAdSource());
            p.put("ad_type", getAdType());
            p.put("appid", AdConfigManager.getAppId(getAdSource()));
            p.put("ad_id", adId);
            // 补充公共参数
            AdEventReporter.fillCommonParams(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }


    /*================================================================
     * 显式加载入口
     *================================================================*/

    /**
     * 加载广告：先 prepare()，首次调用时再 doShow()。
     */
    public final <T extends BaseAd> T load() {
        loadRequested = true;
        prepare();
        if (!started) {
            started = true;
            doShow();
        }
        // The cast is unchecked: T is whatever the call site expects, and a mismatched type fails
        // with ClassCastException there, not here.
        return (T) this;
    }

    /**
     * 设置 appId 与 slotId。
     */
    public final <T extends BaseAd> T withIds(String appId, String slotId) {
        this.appId = appId;
        this.slotId = slotId;
        return (T) this;
    }

    /**
     * 报告错误。仅在第一个错误时触发 errorCall。
     */
    public final void notifyError(String tag) {
        AmJyLog.log("---激励视频---", "reason: " + tag+", isFirstError="+firstError+", errorCall="+errorCall);
        if (firstError) {
            if (errorCall != null) errorCall.back();
        }
        firstError = false;
    }

    /**
     * 上报广告事件。
     */
    public final void reportEvent(String action, String message) {
        if (eventParams == null) {
            eventParams = buildParams();
        }
        try {
            // Rewritten on each report because pageOverride can change after the parameters were
            // first built.
            eventParams.put("ad_page", getAdPage());
            eventParams.put("ad_action", action);
            eventParams.put("message", message);
            // One Date feeds both fields, so log_day and full_time always agree, even across
            // midnight.
            Date d = new Date();
            eventParams.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(d));
            eventParams.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even if the puts above failed, carrying whatever fields were set.
        HttpService.postEvent("/vv/sd/adEvent", eventParams, null);
    }

    /*================================================================
     * 回调方法
     *================================================================*/

    /**
     * 完播回调。
     */
    public final void notifyComplete() {
        if (completeCall != null) {
            completeCall.back();
        }
    }

    public final void notifyReward() {
        if (rewardCall != null) {
            rewardCall.back();
        }
    }

    /**
     * 跳过回调。
     */
    public final void notifySkip() {
        if (skipCall != null) {
            skipCall.back();
        }
    }

    /**
     * 关闭回调。
     */
    public final void notifyClose() {
        if (closeCall != null) {
            closeCall.back();
        }
    }


    /**
     * Default empty source; subclasses override this and getAdType to label their events and to
     * choose the appid in buildParams.
     */
    public String getAdSource() {
        return "";
    }

    public String getAdType() {
        return "";
    }

    public String getAdPage() {
        // A non-empty pageOverride wins; null or "" falls back to the constructor's adPage.
        if (!TextUtils.isEmpty(pageOverride)) return pageOverride;
        return adPage;
    }
}
