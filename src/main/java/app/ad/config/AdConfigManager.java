/*
 * Reads a JSON ad configuration that fetchConfig downloads and saveConfig stores under
 * "jy_ad_config", and answers questions from it: which ad entry and id to use for a slot type,
 * cache settings, platform app ids and timing values. getConfig lazily parses the stored text into
 * the static config field and starts fetchConfig when nothing usable is stored. A successful fetch
 * saves the new text and calls initAdSdks, which starts each listed SDK once and reads the banner
 * and datu timing. Daily per-id counters are written by recordShowNum and updateLimitAdIdNum and
 * read back by the pick methods to drop ids that have reached their limits. All state is static
 * and shared by every caller.
 */
package app.ad.config;

import android.content.Context;
import android.text.TextUtils;

import app.ad.HttpService;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.AppContext;
import app.util.AppUtil;
import app.util.DeviceInfo;
import app.util.ScreenUtil;

import com.pelvonia.ad.AmJyManager;
import com.pelvonia.ad.Call;
import com.pelvonia.ad.bean.AdEntity;
import com.pelvonia.ad.bean.AdPlatformEntity;
import com.pelvonia.ad.bean.LimitAdIdEntity;
import com.pelvonia.ad.tools.SpManager;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.qq.e.comm.managers.GDTADManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdConfigManager {

    /**
     * Memo of app ids by platform name, filled by getAppId; only non-empty ids are stored, so a
     * platform without an id is searched again on each call.
     */
    private static HashMap<String, String> platformAppIds = new HashMap<>();

    /**
     * True while a fetchConfig request is outstanding; every failure path in the callback resets
     * it, but a fully successful 200 response leaves it true, after which fetchConfig returns
     * early.
     */
    private static final AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Attempts started by fetchConfig; the check runs before the increment, so counts 0 to 4 each
     * allow a request and at most five are made per process.
     */
    private static final AtomicInteger requestCount = new AtomicInteger(0);

    /**
     * Parsed config held for the process; nothing in this class sets it back to null, so text
     * saved later is only parsed while this is still null.
     */
    private static JSONObject config;
    /**
     * The show_num array, memoized by getShowNumArray; it stays null when config lacks the array,
     * so the lookup is repeated each time.
     */
    private static JSONArray showNumConfig;

    /**
     * Banner reload interval in seconds, 30 until initAdSdks reads banner.reload_time.
     */
    private static int bannerReloadTime = 30;

    /**
     * Delay handed to ScreenUtil.postToMainDelayed by loadWithDelay for types in the datu delay
     * list.
     */
    private static int datuDelayTime = 0;
    /**
     * Comma-separated type list from datu.delay_list; isInDelayList splits it lazily into
     * datuDelayArray.
     */
    private static String datuDelayList = null;
    private static String[] datuDelayArray = null;

    /**
     * Picks a random id from the ad's ids that has not reached today's show limit, using the first
     * show_num rule whose name equals the ad name and whose type is exactly "shipin". Returns null
     * when no rule matches, the matched rule's num is missing or not positive, every id is
     * exhausted, or anything throws. Example: with num 3, a stored value of today's yyyyMMdd plus
     * "-3" excludes that id, while "-2" or any earlier date keeps it.
     */
    public static String pickShowableAdId(AdEntity ad) {
        try {
            JSONArray limits = getShowNumArray();
            if (limits != null) {
                for (int i = 0; i < limits.length(); i++) {
                    JSONObject j = limits.optJSONObject(i);
                    String name = j.optString("name");
                    String type = j.optString("type");

                    // Only the first matching rule is used; the break below ends the search even
                    // when that rule has no positive num.
                    if (!name.equals(ad.getName()) || !type.equals("shipin"))
                        continue;


                    int num = j.optInt("num", -1);
                    if (num > 0) {

                        List<String> adIds = ad.getAdId();
                        List<String> newAdIds = new ArrayList<>();
                        for (String id : adIds) {
                            // Same key and "date-count" format that recordShowNum writes.
                            String key = "show_ad_num_" + ad.getName() + "_" + id;
                            String data = SpManager.getString(key, null);

                            boolean isShowNewId = true;
                            if (!TextUtils.isEmpty(data)) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                                String currentTime = dateFormat.format(new Date());
                                String[] split = data.split("-");
                                String lastTime = split[0];

                                // Counts from an earlier day are ignored, so limits restart each
                                // day by comparing dates rather than by clearing keys.
                                if (currentTime.equals(lastTime) && Integer.parseInt(split[1]) >= num) {
                                    isShowNewId = false;
                                }
                            }
                            if (isShowNewId) newAdIds.add(id);
                        }
                        if (newAdIds.size() > 0) {
                            String adId = null;
                            if (newAdIds.size() == 1) {
                                adId = newAdIds.get(0);
                            } else {
                                // Uniform choice among the remaining ids, with no weighting.
                                Random random = new Random();
                                int index = random.nextInt(newAdIds.size());
                                adId = newAdIds.get(index);
                            }
                            return adId;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the cache field of the adName section: "" when the section has no such field, and
     * null when either the config or the section is missing.
     */
    public static String getCacheConfig(String adName) {
        JSONObject c = getConfig();
        if (c != null) {
            JSONObject platc = c.optJSONObject(adName);
            if (platc != null)
                return platc.optString("cache", "");
        }
        return null;
    }


    /**
     * Parses the stored jy_ad_config text into the static field only on the first call where it is
     * still null; a parse failure is logged and leaves it null. When it is still null, fetchConfig
     * is started, whose callback may store and load new text.
     */
    public static JSONObject getConfig() {

        try {
            if (config == null) {

                String config_str = SpManager.getString("jy_ad_config", "");

                if (!TextUtils.isEmpty(config_str)) {
                    config = new JSONObject(config_str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (config == null) {
            fetchConfig();
        }


        return config;

    }


    /**
     * Runs callback.back when a callback is given, logging instead of propagating any exception it
     * throws.
     */
    private static void invokeCallback(Call callback) {
        if (callback != null) {
            try {
                callback.back();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one to today's counter for adId, keyed by date, ad name, tag and id, but only when adId
     * is listed in the ad's weighted id list. filterLimitedAdIds reads the same key with the slot
     * type as tag, so the caller must pass that type for the limit to apply.
     */
    public static void updateLimitAdIdNum(AdEntity ad, String tag, String adId) {

        try {
            List<AdEntity.WeightedAdId> list = ad.getAdIdShowNumEntityList();

            if (list != null && list.size() > 0) {

                boolean noNeedCount = true;
                for (AdEntity.WeightedAdId an : list) {

                    if (an.adId.equals(adId)) {

                        noNeedCount = false;
                        break;
                    }
                }
                if (noNeedCount) return;

                Gson g = new Gson();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                String dataStr = format.format(new Date());
                // The date is part of the key, so each day starts a fresh record; the time check
                // below only matters when a record under today's key holds a different time.
                String key = "limit_adid_num_" + dataStr + ad.getName() + tag + adId;
                String dataInfo = SpManager.getString(key, "");
                if (TextUtils.isEmpty(dataInfo)) {

                    LimitAdIdEntity entity = new LimitAdIdEntity();
                    entity.time = dataStr;
                    entity.ad_id = adId;
                    entity.num = 1;

                    String str = g.toJson(entity);
                    AmJyLog.log("======", "updateLimitAdIdNum: " + key + "--" + str);
                    SpManager.putString(key, str);
                } else {

                    // A stored record with a null time would throw here, which the outer catch
                    // logs and skips.
                    LimitAdIdEntity entity = g.fromJson(dataInfo, LimitAdIdEntity.class);

                    if (entity.getTime().equals(dataStr)) {

                        entity.num++;
                    } else {
                        entity.time = dataStr;
                        entity.num = 1;
                    }

                    String str = g.toJson(entity);
                    AmJyLog.log("======", "updateLimitAdIdNum: " + key + "--" + str);
                    SpManager.putString(key, str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When type is in the datu delay list, the callback is posted through
     * ScreenUtil.postToMainDelayed after datuDelayTime; otherwise it runs at once on the calling
     * thread. Either way its exceptions are caught and logged.
     */
    public static void loadWithDelay(String type, Call callback) {
        if (isInDelayList(type)) {
            ScreenUtil.postToMainDelayed(() -> invokeCallback(callback), datuDelayTime);
        } else if (callback != null) {
            try {
                callback.back();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores today's show count for name and adId as yyyyMMdd-count, adding one to a count from
     * today and restarting at 1 otherwise. Example: today's "-2" becomes "-3", and a value from an
     * earlier day becomes today's "-1". Empty name or id is ignored; type is used only in the log
     * line.
     */
    public static void recordShowNum(String type, String name, String adId) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(adId)) return;

        try {
            String key = "show_ad_num_" + name + "_" + adId;
            String showInfo = SpManager.getString(key, null);

            int showNum = 1;
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String dataStr = format.format(new Date());
            if (!TextUtils.isEmpty(showInfo)) {
                String[] split = showInfo.split("-");
                String lastDate = split[0];
                if (lastDate.equals(dataStr)) {
                    int num = Integer.parseInt(split[1]);
                    showNum += num;
                }
            }

            // The log text is a fixed label followed by the type, name, count, key and date.
            AmJyLog.log("======", "播放限制：" + type + ":" + name + ":" + showNum + ":" + key + ":" + dataStr);

            SpManager.putString(key, dataStr + "-" + showNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes in place, from both ad.getAdId() and the weighted list, every id whose counter for
     * today has reached the num on its weighted entry, then reports whether any ids remain.
     * Example: entry adId "a" with num 5 and a stored count of 5 drops "a". Returns true without
     * checking when there is no weighted list, and false when the ad has no ids or anything
     * throws.
     */
    private static boolean filterLimitedAdIds(String type, AdEntity ad) {
        try {

            List<String> canUseIds = ad.getAdId();
            if (canUseIds != null && canUseIds.size() > 0) {

                // The ad object is changed in place; pickPlatformAd parses fresh entries from JSON
                // on each call, so the removals do not carry over to later picks.
                List<AdEntity.WeightedAdId> list = ad.getAdIdShowNumEntityList();
                if (list != null && list.size() > 0) {

                    Gson g = new Gson();
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    String dataStr = format.format(new Date());
                    for (Iterator<AdEntity.WeightedAdId> iterator = list.iterator(); iterator.hasNext(); ) {
                        AdEntity.WeightedAdId id = iterator.next();

                        String key = "limit_adid_num_" + dataStr + ad.getName() + type + id.adId;
                        String dataInfo = SpManager.getString(key, "");

                        AmJyLog.log("======", "isLimitAdidNum: " + dataInfo + ", num: " + id.num + ", adId: " + id.adId);
                        if (!TextUtils.isEmpty(dataInfo)) {
                            LimitAdIdEntity limitAdIdEntity = g.fromJson(dataInfo, LimitAdIdEntity.class);
                            if (limitAdIdEntity != null) {
                                for (Iterator<String> i = canUseIds.iterator(); i.hasNext(); ) {
                                    String adId = i.next();
                                    if (id.adId.equals(adId) && limitAdIdEntity.getNum() >= id.num) {
                                        i.remove();
                                    }
                                }
                                if (limitAdIdEntity.getNum() >= id.num) {
                                    iterator.remove();
                                }
                            }
                        }
                    }

                    return canUseIds.size() > 0;
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls getConfig, so a missing config here can start fetchConfig.
     */
    public static JSONArray getShowNumArray() {
        if (showNumConfig == null && getConfig() != null) {
            showNumConfig = getConfig().optJSONArray("show_num");
        }

        return showNumConfig;
    }

    /**
     * Returns false only when the type section has a non-empty cache field, the top-level cache
     * object has status 1, and type equals the type of some ad inside cache.configs. Every other
     * path returns true, including a missing config, section, cache object or configs array, and
     * any exception such as a null entry in configs.
     */
    public static boolean shouldSkipCache(String type) {

        try {
            JSONObject adinfo = getConfig();
            if (adinfo != null) {
                JSONObject platc = adinfo.optJSONObject(type);
                if (platc != null) {
                    String cachestr = platc.optString("cache");
                    if (TextUtils.isEmpty(cachestr)) {


                        return true;
                    } else {
                        JSONObject cache = adinfo.optJSONObject("cache");
                        if (cache != null) {

                            if (cache.optInt("status") == 1) {

                                if (cache.optInt("status") != 1) {


                                    return true;
                                } else {

                                    JSONArray cans = cache.optJSONArray("configs");
                                    if (cans != null && cans.length() > 0) {
                                        for (int i = 0; i < cans.length(); i++) {
                                            JSONObject ob = cans.optJSONObject(i);
                                            JSONArray arr = ob.optJSONArray("ads");
                                            if (arr != null && arr.length() > 0) {
                                                for (int j = 0; j < arr.length(); j++) {
                                                    String plat = arr.optJSONObject(j).optString("type");
                                                    // A match in any one configs entry is enough to
                                                    // return false.
                                                    if (plat.equals(type)) {
                                                        return false;
                                                    }
                                                }
                                            }
                                        }
                                        return true;
                                    }
                                }

                            } else {

                                return true;
                            }
                        } else {

                            return true;
                        }

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Applies the same daily show limit as pickShowableAdId, but matches the first rule whose name
     * equals the ad name and whose type is a prefix of the slot type, and removes exhausted ids
     * from ad.getAdId() in place. Returns whether any ids remain, also after a caught exception.
     */
    private static boolean filterByShowNum(String type, AdEntity ad) {


        JSONArray limits = getShowNumArray();
        if (limits != null) {
            try {
                for (int i = 0; i < limits.length(); i++) {
                    JSONObject j = limits.optJSONObject(i);
                    String ntype = j.optString("type");
                    String name = j.optString("name");
                    // Because startsWith is used, a rule with an empty type matches every slot
                    // type.
                    if (!name.equals(ad.getName()) || !type.startsWith(ntype))
                        continue;
                    int num = j.optInt("num", -1);
                    if (num > 0) {

                        List<String> adIds = ad.getAdId();
                        for (Iterator<String> iterator = adIds.iterator(); iterator.hasNext(); ) {
                            String id = iterator.next();
                            String key = "show_ad_num_" + ad.getName() + "_" + id;
                            String data = SpManager.getString(key, null);

                            if (!TextUtils.isEmpty(data)) {
                                String[] split = data.split("-");
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                                String tp = dateFormat.format(new Date());
                                if (tp.equals(split[0]) && Integer.parseInt(split[1]) >= num) {
                                    iterator.remove();
                                }
                            }

                        }
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return ad.getAdId().size() > 0;
    }

    /**
     * Returns the memoized id, or else the appid of the first adPlatformInfos entry whose name
     * equals type and whose appid is non-empty, storing it in the memo. Returns "" for an empty
     * type, when nothing matches, or on error.
     */
    public static String getAppId(String type) {
        if (TextUtils.isEmpty(type)) return "";

        try {

            String appId = platformAppIds.get(type);
            if (!TextUtils.isEmpty(appId)) {
                return appId;
            }

            JSONObject json = getConfig();
            if (json != null) {
                JSONArray platform = json.optJSONArray("adPlatformInfos");
                if (platform != null && platform.length() > 0) {
                    for (int i = 0; i < platform.length(); i++) {
                        JSONObject object = platform.optJSONObject(i);
                        if (object.optString("name").equals(type)) {
                            appId = object.optString("appid");
                            if (!TextUtils.isEmpty(appId)) {
                                platformAppIds.put(type, appId);
                                return appId;
                            }

                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True only when the top-level cache object has status 1; a missing config or cache object
     * gives false.
     */
    public static boolean isCacheEnabled() {
        JSONObject json = getConfig();
        if (json != null) {

            JSONObject cache = json.optJSONObject("cache");
            if (cache != null) {
                return cache.optInt("status") == 1;
            }
        }
        return false;
    }

    /**
     * Stores non-empty text without parsing it and without touching the in-memory config;
     * getConfig reads it only while config is still null.
     */
    public static void saveConfig(String adinfo) {
        try {
            if (!TextUtils.isEmpty(adinfo)) {
                SpManager.putString("jy_ad_config", adinfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepts either the hyphenated or the underscored key, each with value 1.
     */
    public static boolean isCacheFirst() {
        JSONObject json = getConfig();
        if (json != null) {

            JSONObject cache = json.optJSONObject("cache");
            if (cache != null) {

                return cache.optInt("cache-first") == 1 || cache.optInt("cache_first") == 1;
            }
        }
        return false;
    }

    /**
     * Chooses one ad entry for a slot type. The type section must exist with status 1 and is
     * parsed fresh into AdPlatformEntity; an entry is kept only if its status is 1, gailv is
     * positive, dev is at most 107, and it still has ids after both limit filters prune exhausted
     * ones. One survivor is returned directly, several are drawn by gailv weight, and none or any
     * error gives null.
     */
    public static AdEntity pickPlatformAd(String type) {
        try {

            JSONObject obj = getConfig();

            if (obj == null) return null;
            JSONObject jself = obj.optJSONObject(type);

            if (jself == null) return null;
            int status = jself.optInt("status");

            if (status != 1) return null;

            AdPlatformEntity platform = new Gson().fromJson(jself.toString(), AdPlatformEntity.class);
            if (platform == null) return null;

            List<AdEntity> list = platform.getPlatform();
            if (list != null && list.size() > 0) {

                // 当处于新用户时，需要切换到新用户的比例
                if (isNewUser()) {
                    // Only non-negative new_ values replace the regular ones.
                    for (AdEntity entity : list) {

                        if (entity.getNew_gailv() >= 0) {
                            entity.setGailv(entity.getNew_gailv());
                        }

                        if (entity.getNew_id_show_num_gailv() >= 0) {
                            entity.setId_show_num_gailv(entity.getNew_id_show_num_gailv());
                        }
                    }
                }

                List<AdEntity> newList = new ArrayList<>();
                for (Iterator<AdEntity> iterator = list.iterator(); iterator.hasNext(); ) {
                    AdEntity son = iterator.next();

                    boolean useful = false;
                    if (son != null) {

                        // Both filters run on every entry and prune its id lists before useful is
                        // computed, so the size check below sees the pruned list.
                        boolean isLimit = filterByShowNum(type, son);
                        boolean isIdNum = filterLimitedAdIds(type, son);

                        AmJyLog.log("======", "isLimitAdIdNumCanUse: " + isIdNum);

                        useful = son.getStatus() == 1 && son.getGailv() > 0 && son.getDev() <= 107 &&
                                son.getAdId().size() > 0 &&
                                isLimit &&
                                isIdNum;
                    }

                    if (useful) {
                        newList.add(son);
                    }

                }

                if (newList.size() == 0) {
                    return null;
                } else if (newList.size() == 1) {
                    return newList.get(0);
                } else {
                    // 按 gailv 权重随机选择
                    int len = newList.size();
                    int[] gailvs = new int[len];
                    int g = 0;

                    // gailvs holds running totals; weights 2, 3 and 5 give 2, 5, 10 with g = 10.
                    for (int i = 0; i < newList.size(); i++) {
                        g += newList.get(i).getGailv();
                        gailvs[i] = g;
                    }

                    Random random = new Random();
                    // index is uniform in 1..g; g is positive here because every kept entry has
                    // gailv above 0.
                    int index = random.nextInt(g) + 1;

                    // Scans down from the second-to-last total for the first one below index; the
                    // entry after it wins. With 2, 5, 10: index 1–2 ends at i = -1 and picks entry
                    // 0, index 3–5 picks entry 1, and index 6–10 picks entry 2.
                    int i = gailvs.length - 2;
                    for (; i >= 0; i--) {
                        if (index > gailvs[i]) break;
                    }

                    i += 1;
                    return newList.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Maps each adPlatformInfos entry name to a platform code and initializes that SDK with the
     * entry's appid, guarded by a static flag per platform; unrecognized names are skipped.
     * Afterwards it reads banner.reload_time and the datu delay settings. Three branches have
     * their own try, so one failing SDK does not stop the loop; the "toutiao" branch relies on the
     * outer try, so an exception there ends the loop and also skips the banner and datu settings.
     */
    public static void initAdSdks() {
        try {
            JSONObject object = getConfig();


            if (object != null) {
                JSONArray platform = object.optJSONArray("adPlatformInfos");
                if (platform != null && platform.length() > 0) {
                    Context application = AppContext.get().getApplicationContext();
                    for (int i = 0; i < platform.length(); i++) {
                        JSONObject platformInfo = platform.optJSONObject(i);
                        if (platformInfo == null) continue;
                        String type = platformInfo.optString("name");
                        if (TextUtils.isEmpty(type)) continue;

                        String appId = platformInfo.optString("appid");
                        int platformId = -1;
                        switch (type) {
                            case "kuaishou":
                                platformId = 0;
                                break;
                            case "toutiao":
                                platformId = 1;
                                break;
                            case "gdt":
                                platformId = 2;
                                break;
                            case "mtg":
                                platformId = 3;
                                break;
                        }
                        switch (platformId) {
                            case 3:
                                // Only this branch also reads an appkey from the entry.
                                String appkey = platformInfo.optString("appkey");
                                try {

                                    // This branch does not set MtgInitState.initialized itself
                                    // after calling init.
                                    if (!MtgInitState.initialized) {
                                        MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
                                        Map<String, String> sdkInitializationMap = mBridgeSDK.getMBConfigurationMap(appId, appkey);
                                        mBridgeSDK.init(sdkInitializationMap, AppContext.get(), new MtgInitState.InitStatusListener());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                break;
                            case 2:

                                try {

                                    if (!GdtInitFlag.initialized) {
                                        GDTADManager.getInstance().initWith(application, appId);
                                        GdtInitFlag.initialized = true;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                break;
                            case 1:
                                // Only this platform is skipped when appid is empty; the others
                                // initialize even with an empty id.
                                if (!TextUtils.isEmpty(appId)) {
                                    if (!TtAdManagerHolder.initialized) {
                                        TTAdSdk.init(application,
                                                new TTAdConfig.Builder().appId(appId)
                                                        .useTextureView(true)
                                                        .appName(DeviceInfo.getAppName())
                                                        .titleBarTheme(1)
                                                        //是否允许sdk展示通知栏提示
                                                        .allowShowNotify(true)
                                                        //是否在锁屏场景支持展示广告落地页
                                                        .allowShowPageWhenScreenLock(true)
                                                        .debug(false)
                                                        //允许直接下载的网络状态集合
                                                        .directDownloadNetworkType(4, 3, 5)
                                                        //是否支持多进程，true支持/false不支持
                                                        .supportMultiProcess(false)
                                                        .build());
                                        TtAdManagerHolder.initialized = true;
                                    }

                                }
                                break;
                            case 0:

                                try {
                                    if (!KsInitFlag.initialized) {
                                        KsAdSDK.init(application, new SdkConfig.Builder()
                                                .appId(appId)
                                                .appName(DeviceInfo.getAppName())
                                                .showNotification(true)
                                                .build());
                                        KsInitFlag.initialized = true;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                        }
                    }
                }


                JSONObject banner = object.optJSONObject("banner");
                if (banner != null) {
                    // A missing reload_time keeps the current value rather than restoring 30.
                    bannerReloadTime = banner.optInt("reload_time", bannerReloadTime);
                }

                JSONObject datu = object.optJSONObject("datu");
                if (datu != null) {
                    // A missing delay_time resets to 0; clearing datuDelayArray makes
                    // isInDelayList split the new list on its next call.
                    datuDelayTime = datu.optInt("delay_time", 0);
                    datuDelayList = datu.optString("delay_list", null);
                    datuDelayArray = null;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Chooses among entries of the type section whose name equals the top-level
     * dadiRewardVideoName, checking only dev at most 107 and skipping the section status, entry
     * status, gailv and show-limit checks that pickPlatformAd applies. Several matches go through
     * the same gailv-weighted draw; if their weights sum to 0, nextInt throws and the catch
     * returns null.
     */
    public static AdEntity pickRewardVideoAd(String type) {
        try {

            JSONObject obj = getConfig();
            if (obj == null) return null;

            String targetName = obj.optString("dadiRewardVideoName");
            if (TextUtils.isEmpty(targetName)) return null;

            JSONObject jself = obj.optJSONObject(type);
            if (jself == null) return null;

            AdPlatformEntity platform = new Gson().fromJson(jself.toString(), AdPlatformEntity.class);
            if (platform == null) return null;

            List<AdEntity> list = platform.getPlatform();
            if (list != null && list.size() > 0) {

                List<AdEntity> newList = new ArrayList<>();
                for (Iterator<AdEntity> iterator = list.iterator(); iterator.hasNext(); ) {
                    AdEntity son = iterator.next();

                    boolean useful = false;
                    if (son != null) {
                        useful = son.getDev() <= 107 && son.getName().equals(targetName);
                    }

                    if (useful) {
                        newList.add(son);
                    }

                }

                if (newList.size() == 0) {
                    return null;
                } else if (newList.size() == 1) {
                    return newList.get(0);
                } else {
                    // 按 gailv 权重随机选择
                    int len = newList.size();
                    int[] gailvs = new int[len];
                    int g = 0;

                    for (int i = 0; i < newList.size(); i++) {
                        g += newList.get(i).getGailv();
                        gailvs[i] = g;
                    }

                    Random random = new Random();
                    int index = random.nextInt(g) + 1;

                    int i = gailvs.length - 2;
                    for (; i >= 0; i--) {
                        if (index > gailvs[i]) break;
                    }

                    i += 1;
                    return newList.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Posts the package name to the config endpoint; on a 200 response it decodes data.iv and
     * data.pm through AppUtil.decodeResponse, stores new_adInfo, runs initAdSdks and copies
     * several fields through SpManager. It returns without a request when no uid is stored or it
     * is "0", while a request is outstanding, or after five attempts.
     */
    public static synchronized void fetchConfig() {

        String uid = SpManager.getString("uid", "");


        if (TextUtils.isEmpty(uid) || uid.equals("0")) return;

        if (requesting.get()) {
            return;
        }

        if (requestCount.get() > 4) return;

        // Set before posting so that calls arriving during the request return early.
        requesting.set(true);
        requestCount.incrementAndGet();

        Map<String, Object> params = new HashMap<>();
        params.put("package", AppContext.get().getPackageName());
        HttpService.post("/vv/sd/getAdConfigEn", params, new HttpService.ResultListener() {
            @Override
            public void onSuccess(String result) {
                try {

                    // Runs on every success callback, before the body is checked.
                    AdEventReporter.reportAppStart();

                    if (TextUtils.isEmpty(result)) {
                        requesting.set(false);
                        return;
                    }

                    JSONObject response = new JSONObject(result);
                    if (response.optInt("code") == 200) {
                        JSONObject data = response.optJSONObject("data");
                        String ivStr = data.optString("iv");
                        String dataStr = data.optString("pm");


                        if (TextUtils.isEmpty(ivStr) || TextUtils.isEmpty(dataStr)) {
                            AmJyLog.log("--- AdUtils ---", "接口数据异常");
                            requesting.set(false);
                            return;
                        }
                        String mw = AppUtil.decodeResponse(ivStr, dataStr);
                        if (TextUtils.isEmpty(mw)) {
                            AmJyLog.log("--- AdUtils ---", "接口数据解密异常");
                            requesting.set(false);
                            return;
                        }

                        JSONObject adJson = new JSONObject(mw);
                        // saveConfig ignores an empty new_adInfo, so the previously stored text
                        // remains.
                        saveConfig(adJson.optString("new_adInfo"));
                        initAdSdks();


                        // Missing fields in x_screen_config are stored as 0.
                        JSONObject chapinginfo = adJson.optJSONObject("x_screen_config");
                        if (chapinginfo != null) {
                            SpManager.putInt("chaping_gailv", chapinginfo.optInt("chance", 0));
                            SpManager.putLong("chaping_delay", chapinginfo.optLong("delay_ms", 0));
                            SpManager.putInt("s_chance", chapinginfo.optInt("s_chance", 0));
                        }

                        // Defaults to 3 * 60 = 180 when the key is absent.
                        AmJyManager.cacheUploadDelayTime = adJson.optInt("cache_event_second", 3 * 60);


                        SpManager.putString("gid", adJson.optString("gid"));


                        // Each short bury_data key is copied under a longer SpManager key; missing
                        // keys store 0.
                        JSONObject bd = adJson.optJSONObject("bury_data");

                        if (bd != null) {
                            SpManager.putInt("request_", bd.optInt("rq"));
                            SpManager.putInt("request_success_", bd.optInt("rs"));
                            SpManager.putInt("requestt_failed_", bd.optInt("rf"));
                            SpManager.putInt("skip_", bd.optInt("sk"));
                            SpManager.putInt("click_", bd.optInt("ck"));
                            SpManager.putInt("complete_", bd.optInt("cp"));
                            SpManager.putInt("login_", bd.optInt("lg"));
                            SpManager.putInt("install_", bd.optInt("is"));
                            SpManager.putInt("show_", bd.optInt("show"));
                            SpManager.putInt("start_", bd.optInt("st"));
                            SpManager.putInt("close_", bd.optInt("cl"));
                        }

                    } else {
                        // Non-200 codes release the flag so a later call can retry, within the
                        // attempt cap.
                        requesting.set(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requesting.set(false);
                }

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                requesting.set(false);

            }
        });
    }


    /**
     * Converts the seconds value to milliseconds; the default 30 gives 30000.
     */
    public static long getReloadIntervalMillis() {
        return bannerReloadTime * 1000L;
    }


    /**
     * Exact, case-sensitive match against the comma-split entries; spaces are not trimmed, so an
     * entry " a" does not match "a". A missing list gives false.
     */
    private static boolean isInDelayList(String type) {
        try {
            if (datuDelayArray == null && !TextUtils.isEmpty(datuDelayList)) {
                datuDelayArray = datuDelayList.split(",");
            }
            if (datuDelayArray != null && datuDelayArray.length > 0) {

                for (String s : datuDelayArray) {

                    if (s.equals(type)) return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the shared flag object itself, so changes made through it also affect fetchConfig.
     */
    public static AtomicBoolean getRequestingFlag() {
        return requesting;
    }

    /**
     * True when the stored is_new_user value equals today's yyyyMMdd date, and also when nothing
     * is stored or an error occurs.
     */
    private static boolean isNewUser() {
        try {

            String loginDate = SpManager.getString("is_new_user", null);
            if (!TextUtils.isEmpty(loginDate)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                String currentDate = dateFormat.format(new Date());
                return currentDate.equals(loginDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
