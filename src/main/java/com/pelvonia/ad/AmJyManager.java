/*
 * Sets up the ad SDK in the app's main process. init starts the ad SDKs and requests the server
 * time to get a clock offset. It then fetches config and registers one lifecycle listener. The
 * listener counts started activities to flush cached ad events on foreground, background and a
 * repeating timer, and passes resume and pause to banners that addBannerListener stored per
 * activity. afterLoginEvent registers the user once and stores the uid and interstitial settings,
 * then loginEvent posts an activation with device identifiers, with a 5-second fallback in
 * dealyPoint. cacheAd preloads reward, datu, chaping and banner ads only once a uid is stored.
 */
package com.pelvonia.ad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import adsdk.core.base.UploadManager;
import app.ad.HttpService;
import app.ad.banner.cache.BannerCacheManager;
import app.ad.config.AdConfigManager;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.AppContext;
import app.util.DeviceInfo;
import app.util.PhoneIdProvider;
import app.util.TaskExecutor;
import app.ad.reward.cache.RewardVideoCache;

import com.pelvonia.ad.b.BannerManager;
import com.pelvonia.ad.c.ChapingManager;
import com.pelvonia.ad.cache.c.ChapingCacheManager;
import com.pelvonia.ad.cache.d.DatuCacheManager;
import com.pelvonia.ad.d.DatuManager;
import com.pelvonia.ad.manager.SpKeys;
import com.pelvonia.ad.tools.SpManager;
import com.bytedance.embedapplog.AppLog;
import com.bytedance.embedapplog.IOaidObserver;
import com.bytedance.embedapplog.bu;
import com.bytedance.sdk.openadsdk.core.j_2;
import com.bytedance.sdk.openadsdk.r.i;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

@Keep
public class AmJyManager {
    public static final String TAG = "---listener---";

    /**
     * Set only when init runs in the process whose name equals the package name; uploadCache
     * flushes nothing while it is false.
     */
    private static final AtomicBoolean isInited = new AtomicBoolean(false);

    /**
     * 时间差
     */
    public static long curTimeCha = 0;

    /**
     * Set by postActivation before it posts, so the delayed fallback in dealyPoint skips its own send
     * once an activation has gone out.
     */
    public static AtomicBoolean isLogined = new AtomicBoolean(false);

    /**
     * 缓存Banner广告
     */
    private volatile static Map<Activity, List<BannerManager>> cacheBannerMaps = new HashMap<>();

    /**
     * 增加listener，避免重复添加
     */
    private static final AtomicBoolean isRegister = new AtomicBoolean(false);

    /**
     * Millisecond time of the last flush; uploadCache skips any flush within 10 seconds of it, so
     * calls at 0 s and 7 s flush once and a call at 12 s flushes again.
     */
    private static final AtomicLong lastUploadTime = new AtomicLong(0);

    /**
     * The class lock and isRegister together let only the first call register. It also starts the
     * repeating upload timer through uploadCache(false) before the listener is attached.
     */
    private static synchronized void addActivityListener() {
        try {
            if (isRegister.get()) {
                return;
            }
            isRegister.set(true);

            LifecycleListener lifecycleListener = new LifecycleListener();
            lifecycleListener.uploadCache(false);
            AppContext.getInstance().registerActivityLifecycleCallbacks(lifecycleListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One instance is shared by all activities, so startedCount and the handler's pending timer
     * are app-wide.
     */
    public static final class LifecycleListener implements Application.ActivityLifecycleCallbacks {

        /**
         * Activities between onStart and onStop. Going from 0 to 1 marks the app coming to the
         * foreground; reaching 0 marks it going to the background.
         */
        public int startedCount = 0;

        /**
         * Handler() binds to the Looper of the thread that builds the listener, and the upload
         * timer runs its callbacks there.
         */
        private final Handler handler = new Handler();

        private LifecycleListener() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            ++startedCount;
            AmJyLog.log(TAG, "onActivityStarted " + startedCount);
            // Only the first started activity restarts the timer and tries a flush; later ones
            // just raise the count.
            if (startedCount == 1) {
                uploadCache(false);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity != null) {
                try {
                    // Banners that addBannerListener stored under this activity are resumed
                    // together with it. Null entries are skipped.
                    List<BannerManager> bannerManagers = cacheBannerMaps.get(activity);

                    AmJyLog.log(TAG, "onActivityResumed " + bannerManagers);

                    if (null != bannerManagers) {
                        for (BannerManager bannerManager : bannerManagers) {
                            if (null != bannerManager) {
                                bannerManager.onResume();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (null != activity) {
                try {
                    // Mirrors onActivityResumed: each stored banner for this activity is paused
                    // with it.
                    List<BannerManager> bannerManagers = cacheBannerMaps.get(activity);

                    AmJyLog.log(TAG, "onActivityPaused " + bannerManagers);

                    if (null != bannerManagers) {
                        for (BannerManager bannerManager : bannerManagers) {
                            if (null != bannerManager) {
                                bannerManager.onPause();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            --startedCount;
            AmJyLog.log(TAG, "onActivityStopped " + startedCount);
            // With no started activity left, uploadCache(true) cancels the pending timer and
            // flushes without posting another, so the timer stops while in the background.
            if (startedCount <= 0) {
                uploadCache(true);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity != null) {
                try {
                    List<BannerManager> bannerManagers = cacheBannerMaps.get(activity);

                    if (null != bannerManagers) {
                        bannerManagers.clear();
                    }
                    // Removing the key drops the map's reference to the destroyed activity and its
                    // banners.
                    cacheBannerMaps.remove(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Each call first clears all pending callbacks, so at most one timer is queued. With
         * immediately false it posts itself again after cacheUploadDelayTime seconds (180,000 ms
         * by default), which repeats until a call with true. The flush runs only after init, and
         * at most once per 10 seconds.
         */
        public final synchronized void uploadCache(boolean immediately) {
            AmJyLog.log(TAG, "uploadAdPointCacheData " + immediately);
            handler.removeCallbacksAndMessages(null);
            if (!immediately) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AmJyLog.log(TAG, "uploadAdPointCacheData postDelayed");
                        uploadCache(false);
                    }
                }, cacheUploadDelayTime * 1000L);
            }

            // Before init the timer keeps cycling but nothing is uploaded.
            if (isInited.get()) {
                if (System.currentTimeMillis() - lastUploadTime.get() < 10000) {
                    return;
                }

                lastUploadTime.set(System.currentTimeMillis());
                UploadManager.flush();
            }
        }

    }

    /**
     * 是否是debug模式
     */
    public static boolean is_debug() {
        return false;
    }

    /**
     * Keeps one list per activity and skips a banner that is already in it (by equals). The
     * lifecycle callbacks read these lists, and onActivityDestroyed removes them.
     */
    public static synchronized void addBannerListener(Activity activity, BannerManager bannerManager) {
        List<BannerManager> bannerManagers = cacheBannerMaps.get(activity);
        if (null == bannerManagers) {
            bannerManagers = new ArrayList<>();
        }
        if (!bannerManagers.contains(bannerManager)) {
            bannerManagers.add(bannerManager);
        }

        cacheBannerMaps.put(activity, bannerManagers);
    }

    /**
     * Does its work only when the current process name equals the package name; any other process
     * returns without setting isInited. Config is fetched after the time request in both success
     * and error, so the offset is in place before config is requested whenever the server answers.
     */
    public static void init() {
        try {
            String processName = getProcessName(android.os.Process.myPid());
            if (!TextUtils.isEmpty(processName) && processName.equals(AppContext.getInstance().getPackageName())) {
                isInited.set(true);

                try {
                    AdConfigManager.initAdSdks();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HttpService.get("/api_v2/sett/getTime", new HttpService.ResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject data = new JSONObject(result);
                                if (data.optInt("code") == 200) {
                                    // Example: local clock 1,000,100 s and server data 1,000,000
                                    // give curTimeCha 100; getTime then returns local seconds
                                    // minus 100, which matches the server.
                                    curTimeCha = (System.currentTimeMillis() / 1000) - data.optInt("data");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AdConfigManager.fetchConfig();
                    }

                    @Override
                    public void onError(Exception e) {
                        AdConfigManager.fetchConfig();
                    }
                });
                // Registration happens as soon as the time request is queued, without waiting for
                // its response.
                addActivityListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the name of the running process with this pid. It returns null when the list is
     * null, no entry matches, or the lookup throws.
     */
    private static String getProcessName(int pid) {
        String processName = null;
        try {
            ActivityManager manager = (ActivityManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
            if (processInfoList == null)
                return null;
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    return processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * Server-aligned Unix seconds, using the offset from init; it equals the local clock while
     * curTimeCha is still 0.
     */
    public static long getTime() {
        return System.currentTimeMillis() / 1000 - curTimeCha;
    }

    /**
     * Returns early until afterLoginEvent has stored a uid; an empty uid or "0" means registration
     * has not succeeded yet.
     */
    public static void cacheAd(Activity activity) {
        String uid = SpManager.getString("uid", "");
        if (TextUtils.isEmpty(uid) || uid.equals("0")) {
            return;
        }

        RewardVideoCache.getInstance().updateFromConfig(activity);

        // When shouldSkipCache is true for "datu" the call goes to DatuManager.cache, otherwise to
        // the DatuCacheManager singleton; chaping below uses the same split.
        if (AdConfigManager.shouldSkipCache("datu")) {
            DatuManager.cache(activity);
        } else {
            DatuCacheManager.getInstance().cache(activity);
        }

        if (AdConfigManager.shouldSkipCache("chaping")) {
            ChapingManager.cache(activity);
        } else {
            ChapingCacheManager.getInstance().cache(activity);
        }

        BannerCacheManager.getInstance().startBannerCache(activity);
    }

    @Keep
    public static void afterLoginEvent(String extraUid, String channel) {
        try {
            boolean shouldActivation = SpManager.getBoolean("is_first_call", true);
            if (!shouldActivation) {
                return;
            }

            JSONObject json = new JSONObject();
            json.put("imei", PhoneIdProvider.getPhoneId());
            json.put("channel", channel);
            json.put("version", DeviceInfo.getAppVersion());
            json.put("sdk_version", "1.0.7");
            json.put("package", AppContext.getInstance().getPackageName());
            json.put("extra_uid", extraUid);
            SpManager.putString(SpKeys.channel, channel);
            HttpService.postEvent("/vv/sd/regUser", json, new HttpService.ResultListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject data = new JSONObject(result);
                        if (data.optInt("code") == 200) {
                            SpManager.putBoolean("is_first_call", false);
                            // Records the registration day as yyyyMMdd in the default time zone.
                            SpManager.putString("is_new_user", new SimpleDateFormat("yyyyMMdd").format(new Date()));
                            JSONObject dataJson = data.optJSONObject("data");
                            String uid = dataJson.optString("uid");
                            SpManager.putString("uid", uid);
                            AdConfigManager.fetchConfig();
                            // Without x_screen_config the stored values stay as they were; missing
                            // chance, delay_ms or s_chance keys are stored as 0.
                            JSONObject xScreenObj = dataJson.optJSONObject("x_screen_config");
                            if (null != xScreenObj) {
                                SpManager.putInt("chaping_gailv", xScreenObj.optInt("chance", 0));
                                SpManager.putLong("chaping_delay", xScreenObj.optLong("delay_ms", 0));
                                SpManager.putInt("s_chance", xScreenObj.optInt("s_chance", 0));
                            }
                            // Runs after the uid is stored, so the activation and the app-start
                            // report follow a successful registration.
                            loginEvent(uid, channel);
                            AdEventReporter.reportAppStart();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the activation request with uid and channel. When the value from i.a() is not empty,
     * it goes in as "oaid" and the post is sent at once. Otherwise the observer posts once an oaid
     * loads, and dealyPoint posts after 5 seconds if nothing has gone out by then.
     */
    private static void loginEvent(final String uid, String channel) {
        try {
            final JSONObject json = new JSONObject();
            final Context context = AppContext.getInstance().getApplicationContext();
            json.put("real_imei", j_2.d(context));
            json.put("channel", channel);
            json.put("uid", uid);

            final String oaid = i.a();
            if (TextUtils.isEmpty(oaid)) {
                // The fallback starts before the observer is set, so its 5 seconds count from
                // here.
                dealyPoint(context, json);
                AppLog.setOaidObserver(new IOaidObserver() {
                    @Override
                    public void onOaidLoaded(@NonNull Oaid oaid) {
                        try {
                            if (!TextUtils.isEmpty(oaid.id)) {
                                // Uses the same class lock as the static synchronized
                                // postActivation, so adding the oaid never interleaves with
                                // another post that edits this same request object.
                                synchronized (AmJyManager.class) {
                                    json.put("oaid", oaid.id);
                                    postActivation(context, json);
                                }
                            }
                        } catch (Throwable throwable) {
                        }
                    }
                });
                try {
                    // Triggers the SDK's oaid loading through its non-public API
                    Constructor<bu> constructor = bu.class.getDeclaredConstructor(Context.class);
                    constructor.setAccessible(true);
                    bu instance = constructor.newInstance(AppContext.getInstance());
                    Method method = bu.class.getDeclaredMethod("a");
                    method.setAccessible(true);
                    method.invoke(instance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                json.put("oaid", oaid);
                postActivation(context, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a TaskExecutor thread and waits up to 5000 ms on a monitor. The finally block runs
     * when the wait ends or is interrupted, and posts only if isLogined is still false.
     */
    private static void dealyPoint(final Context context, final JSONObject json) {
        TaskExecutor.execute(new Runnable() {
            public String lock = "asljfa";

            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        lock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        AmJyLog.log("---dealyPoint---", json.toString() + "  1");
                        if (isLogined == null) {
                            isLogined = new AtomicBoolean(false);
                        }
                        if (!isLogined.get()) {
                            AmJyLog.log("---dealyPoint---", json.toString() + "  2");
                            postActivation(context, json);
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks the activation as sent before building the request. A failed reflective lookup of the
     * hardware address leaves "mac" out; any other exception is swallowed and the event is not
     * posted. Synchronized with the oaid observer, which edits the same request object.
     */
    private static final synchronized void postActivation(Context context, JSONObject json) {
        if (isLogined == null) {
            isLogined = new AtomicBoolean(false);
        }
        isLogined.set(true);
        try {
            json.put("imei", PhoneIdProvider.getPhoneId());
            json.put("androidid", j_2.c(context));
            json.put("gid", SpManager.getString("gid", "0"));
            try {
                Class<?> clz = context.getClassLoader().loadClass("com.bytedance.sdk.openadsdk.core.k.c");
                Method method = clz.getDeclaredMethod("b");
                method.setAccessible(true);
                json.put("mac", method.invoke(null).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            AmJyLog.log("---loginEvent---", json.toString());
            // Passes no listener, so the result is not checked and isLogined stays true whatever
            // the outcome.
            HttpService.postEvent("/vv/sd/activation", json, null);
        } catch (Exception e) {
        }
    }

    /**
     * Seconds between timed uploads; uploadCache reads it each time it posts, so a change takes
     * effect from the next scheduled run.
     */
    public static int cacheUploadDelayTime = 3 * 60;
}
