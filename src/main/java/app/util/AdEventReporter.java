/*
 * Builds JSON ad-event records and posts each one to the same event path through HttpService. Each
 * ad report starts from buildBaseEvent, which fills the source, app id and ad id, then adds the
 * shared device fields from fillCommonParams. The report method then adds the action, message, day
 * and timestamp, and sets ad_page and ad_type for its ad kind. reportAppStart sends a one-off
 * start event with empty ad fields. Device fields are cached in static strings, so stored
 * preferences are re-read only while a field is still empty, or while memberId is still "0".
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import app.ad.HttpService;
import app.ad.config.AdConfigManager;

import com.pelvonia.ad.manager.SpKeys;
import com.pelvonia.ad.tools.SpManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public final class AdEventReporter {
    public static String ACTION_CLOSE = "close";
    public static String ACTION_SKIP = "skip";
    public static String ACTION_PLAY_OVER = "play_over";
    /**
     * Set just before the start event is built, so later calls return early even if building or
     * posting it throws; it is never reset in this class.
     */
    private static volatile boolean started = false;
    /**
     * The four cached strings are filled by fillCommonParams on first use and reloaded only while
     * empty; memberId is also reloaded while it is "0", meaning no uid was stored yet.
     */
    private static String memberId = "";
    private static String imei = "";
    private static String channelCode = "";
    private static String packageName = "";

    /**
     * Defaults ad_page and ad_type to "datu", which reportAdEvent keeps and the other report
     * methods overwrite. Exceptions from put are caught here, so the caller may get a partly
     * filled object.
     */
    private static JSONObject buildBaseEvent(String adId, String adSource) {
        JSONObject event = new JSONObject();
        try {
            event.put("ad_page", "datu");
            event.put("ad_type", "datu");
            event.put("ad_source", adSource);
            event.put("appid", AdConfigManager.getAppId(adSource));
            event.put("ad_id", adId);
            fillCommonParams(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

    public static final void reportAdEvent(String action, String adMessage, String adId, String adSource) {
        JSONObject event = buildBaseEvent(adId, adSource);
        try {
            event.put("ad_action", action);
            event.put("message", adMessage);
            // Both fields come from one Date so log_day and full_time always agree. A new
            // SimpleDateFormat is made on each call, which avoids sharing a formatter between
            // threads.
            Date now = new Date();
            event.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(now));
            event.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            HttpService.postEvent("/vv/sd/adEvent", event, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportSplash(String action, String adMessage, String adId, String adSource) {
        JSONObject event = buildBaseEvent(adId, adSource);
        try {
            event.put("ad_action", action);
            event.put("message", adMessage);
            Date now = new Date();
            event.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(now));
            event.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            // Put after buildBaseEvent, these overwrite its "datu" defaults.
            event.put("ad_page", "kaiping");
            event.put("ad_type", "kaiping");
            HttpService.postEvent("/vv/sd/adEvent", event, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportBanner(String action, String adMessage, String adId, String adSource) {
        JSONObject event = buildBaseEvent(adId, adSource);
        try {
            event.put("ad_action", action);
            event.put("message", adMessage);
            Date now = new Date();
            event.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(now));
            event.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            event.put("ad_page", "banner");
            event.put("ad_type", "banner");
            HttpService.postEvent("/vv/sd/adEvent", event, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportInterstitial(String action, String adMessage, String adId, String adSource) {
        JSONObject event = buildBaseEvent(adId, adSource);
        try {
            event.put("ad_action", action);
            event.put("message", adMessage);
            Date now = new Date();
            event.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(now));
            event.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            event.put("ad_page", "chaping");
            event.put("ad_type", "chaping");
            HttpService.postEvent("/vv/sd/adEvent", event, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRewardVideo(String action, String adMessage, String adId, String adSource, String codeId) {
        JSONObject event = buildBaseEvent(adId, adSource);
        try {
            event.put("ad_action", action);
            event.put("message", adMessage);
            Date now = new Date();
            event.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(now));
            event.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            // For video ads, ad_page carries the caller's code id instead of a fixed page name,
            // and ad_type is a fixed label.
            event.put("ad_page", codeId);
            event.put("ad_type", "激励视频");
            HttpService.postEvent("/vv/sd/adEvent", event, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportFullScreenVideo(String action, String adMessage, String adId, String adSource, String codeId) {
        JSONObject event = buildBaseEvent(adId, adSource);
        try {
            event.put("ad_action", action);
            event.put("message", adMessage);
            Date now = new Date();
            event.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(now));
            event.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            event.put("ad_page", codeId);
            event.put("ad_type", "全屏视频");
            HttpService.postEvent("/vv/sd/adEvent", event, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only if nothing was sent yet in this process, the stored start_ value is 1 (1 when
     * absent), and a uid other than "0" is stored. If a check fails, started stays false, so a
     * later call can still send.
     */
    public static void reportAppStart() {
        if (started) {
            return;
        }
        try {
            if (SpManager.getInt("start_", 1) != 1) {
                return;
            }
            if (SpManager.getString("uid", "0").equals("0")) {
                return;
            }
            started = true;
            JSONObject event = new JSONObject();
            // The ad fields are sent empty so the start record has the same keys as an ad event.
            event.put("ad_page", "");
            event.put("ad_type", "");
            event.put("ad_source", "");
            event.put("appid", "");
            event.put("ad_id", "");
            event.put("ad_action", "start");
            event.put("message", "");
            Date now = new Date();
            event.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(now));
            event.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            fillCommonParams(event);
            HttpService.postEvent("/vv/sd/adEvent", event, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds device and app fields to the given object. Example: with no uid stored, memberId
     * becomes "0", and each later call re-reads it until a real uid appears.
     */
    public static void fillCommonParams(JSONObject event) {
        try {
            if (TextUtils.isEmpty(memberId) || memberId.equals("0")) {
                memberId = SpManager.getString("uid", "0");
            }
            if (TextUtils.isEmpty(channelCode)) {
                channelCode = SpManager.getString(SpKeys.channel, "");
            }
            if (TextUtils.isEmpty(imei)) {
                // The value sent as imei is whatever PhoneIdProvider picked, which can also be a
                // device id, IMSI, Android ID or hashed UUID.
                imei = DeviceInfo.getPhoneId();
            }
            if (TextUtils.isEmpty(packageName)) {
                packageName = AppContext.getContext().getPackageName();
            }
            event.put("member_id", memberId);
            event.put("system", "android");
            event.put("system_version", Build.VERSION.RELEASE);
            event.put("manufacturer", Build.BRAND);
            event.put("model", Build.MODEL);
            event.put("imei", imei);
            event.put("channel", channelCode);
            event.put("package", packageName);
            // A fixed string, not read from the installed package.
            event.put("app_version", "1.0.7");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
