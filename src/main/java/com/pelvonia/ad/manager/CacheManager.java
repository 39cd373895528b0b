/*
 * Static helpers that start ad caching and keep small values in SpManager storage: the large-image
 * width, a phone id, and per-day request/success counters for each ad id. cacheAd warms every
 * cache unconditionally, while cacheDatu routes each slot through AdConfigManager first. The two
 * "fenceng" methods share one JSON record per key built from platform, current date string,
 * position and id. Callers bump that record with updateCacheInfoFenceng and ask
 * isCanRequsetFenceng before a request; the latter can mark the id as bad for the rest of that
 * key's life.
 */
package com.pelvonia.ad.manager;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.ad.config.AdConfigManager;
import app.ad.reward.cache.RewardVideoCache;
import app.util.AppUtil;
import app.util.LocalFileStore;

import com.pelvonia.ad.c.ChapingManager;
import com.pelvonia.ad.cache.c.ChapingCacheManager;
import com.pelvonia.ad.cache.d.DatuCacheManager;
import com.pelvonia.ad.d.DatuManager;
import com.pelvonia.ad.tools.SpManager;

import org.json.JSONObject;

@Keep
public class CacheManager {

    /**
     * Runs the reward video config update, then the chaping and datu cache managers, with no
     * shouldSkipCache check.
     */
    public static void cacheAd(Activity activity) {
        RewardVideoCache.getInstance().updateFromConfig(activity);
        ChapingCacheManager.getInstance().cache(activity);
        DatuCacheManager.getInstance().cache(activity);
    }

    /**
     * Each slot goes either to its direct manager or to its cache manager, chosen per slot name by
     * AdConfigManager.shouldSkipCache.
     */
    public static void cacheDatu(Activity activity) {
        if (AdConfigManager.shouldSkipCache("datu")) {
            DatuManager.cache(activity);
        } else {
            DatuCacheManager.getInstance().cache(activity);
        }
        // The chaping decision is independent of the datu one, so each slot can take a different
        // path on the same call.
        if (AdConfigManager.shouldSkipCache("chaping")) {
            ChapingManager.cache(activity);
        } else {
            ChapingCacheManager.getInstance().cache(activity);
        }
    }

    /**
     * Falls back to 320 both when nothing is stored and when the stored value is below 100; for
     * example, a stored 80 yields 320 and a stored 100 yields 100.
     */
    public static int getDatuWidth() {
        int width = SpManager.getInt(SpKeys.datuWidth, 320);
        if (width < 100) {
            width = 320;
        }
        return width;
    }

    /**
     * Returns the stored phone_id value, or "" when none has been saved.
     */
    public static String getPhoneId() {
        String phoneId = SpManager.getString(SpKeys.phoneId, "");
        if (TextUtils.isEmpty(phoneId) || phoneId.contains("unkn")) {
            phoneId = SpManager.getString(SpKeys.phoneId, "");
        }
        return phoneId;
    }

    public static void updateDatuWidth(int width) {
        SpManager.putInt(SpKeys.datuWidth, width);
    }

    public static void updatePhoneId(String phoneId) {
        // Null or empty ids are ignored, so a saved id is never replaced by an empty one.
        if (TextUtils.isEmpty(phoneId)) {
            return;
        }
        SpManager.putString(SpKeys.phoneId, phoneId);
    }

    /**
     * type//1:申请次数 2：成功次数
     */
    public static void updateCacheInfoFenceng(String platform, int type, String pos, String id) {
        try {
            // The date string is part of the key, so each distinct value of AppUtil.getCurrentDate
            // starts a fresh record with zero counts and no isBad flag.
            String codeKey = "fc" + platform + AppUtil.getCurrentDate() + pos + id;
            String cacheStr = SpManager.getString(codeKey, "");
            JSONObject jsonObject;
            // A missing record starts from an empty object; a stored string that is not valid JSON
            // throws, and the catch drops this increment.
            if (TextUtils.isEmpty(cacheStr)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(cacheStr);
            }
            // Any type other than 1 or 2 leaves the counters as they were, but the record is still
            // written back.
            if (type == 1) {
                int v = jsonObject.optInt("request", 0);
                jsonObject.put("request", ++v);
            } else if (type == 2) {
                int v = jsonObject.optInt("success", 0);
                jsonObject.put("success", ++v);
            }
            SpManager.putString(codeKey, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true 可以请求  false 不可以请求
     */
    public static boolean isCanRequsetFenceng(String platform, String pos, String id, int request, int success) {
        try {
            // Must build exactly the same key as updateCacheInfoFenceng, or the counters it checks
            // are never the ones being bumped.
            String codeKey = "fc" + platform + AppUtil.getCurrentDate() + pos + id;
            String cacheStr = SpManager.getString(codeKey, "");
            JSONObject jsonObject;
            // With no record yet for this key, the request is allowed.
            if (TextUtils.isEmpty(cacheStr)) {
                return true;
            } else {
                jsonObject = new JSONObject(cacheStr);
            }
            // Once isBad is set, every later call with the same key returns false without touching
            // the counters.
            boolean isBad = jsonObject.optBoolean("isBad", false);
            if (isBad) {
                LocalFileStore.writeCacheLog(platform + " " + pos + " 分层 该ID填充率过低 不再请求 id: " + id);
                return false;
            }
            int requestCount = jsonObject.optInt("request", 0);
            int successCount = jsonObject.optInt("success", 0);
            // Example with request=10, success=1: while fewer than 10 requests are recorded, the
            // call returns true immediately.
            if (requestCount < request) {
                return true;
            }
            // After the threshold is reached, both counters are zeroed, so the next window counts
            // from scratch.
            jsonObject.put("request", 0);
            jsonObject.put("success", 0);
            // With request=10 and success=1, a window of 10 requests and 1 success marks the id
            // bad and returns false; 2 or more successes let it through.
            if (successCount <= success) {
                jsonObject.put("isBad", true);
                SpManager.putString(codeKey, jsonObject.toString());
                LocalFileStore.writeCacheLog(platform + " " + pos + " 分层 该ID填充率过低 不再请求 id: " + id + " req: " + requestCount + " succ: " + successCount);
                return false;
            }
            // Saves the zeroed counters for an id that passed the check, then falls through to
            // true.
            SpManager.putString(codeKey, jsonObject.toString());
        } catch (Exception e) {
            // A parse or storage failure is swallowed and the method returns true.
            e.printStackTrace();
        }
        return true;
    }
}
