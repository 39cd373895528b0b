/*
 * Wraps one native advanced ad handler per instance. request sets the handler's size, element
 * style and listener and then loads; on success the listener either pools the instance or attaches
 * its view group to container. load starts a preload with no container. showCached later takes the
 * oldest pooled instance, registers it with DatuManager.addMgtScrope and attaches its view in a
 * delayed callback. release frees the handler and does not touch the pool.
 */
package app.ad.datu.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ad.config.AdConfigManager;
import app.ad.config.MtgInitState;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.ScreenUtil;

import com.pelvonia.ad.NoAdCall;
import com.pelvonia.ad.bean.AdEntity;
import com.pelvonia.ad.d.DatuManager;
import com.pelvonia.ad.manager.CacheManager;
import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.NativeAdvancedAdListener;

import java.util.ArrayList;

import org.json.JSONObject;

public final class MtgDatuAd {
    /**
     * Filled only by onLoadSuccessed for preloading requests, and emptied oldest first by
     * showCached.
     */
    private final static ArrayList<MtgDatuAd> mtgDatuPool = new ArrayList<>();
    private ViewGroup container;
    /**
     * Supplies pId and uId. Joined as "pId:uId", this pair is the slot string used in every event
     * report and listener.adInfo call.
     */
    private final AdEntity.MtgInfo mtgInfo;
    public MBNativeAdvancedHandler nativeHandler;
    private ViewGroup adView;
    public NoAdCall callback;
    public DatuManager.AdListener listener;

    public MtgDatuAd(AdEntity.MtgInfo info) {
        this.mtgInfo = info;
    }

    /**
     * Reads callback at the moment an event fires, so a callback set after request was called
     * still receives onLoadFailed.
     */
    public static NoAdCall getCallback(MtgDatuAd ad) {
        return ad.callback;
    }

    /**
     * Preload path: there is no container, preloadOnly is true and callback stays null, so an
     * uninitialized SDK or a load failure is only logged.
     */
    public static void load(Activity activity, AdEntity.MtgInfo mtgInfo) {
        new MtgDatuAd(mtgInfo).request(activity, null, true);
    }

    /**
     * Does nothing when the activity is null or finishing, or when the container is null. The view
     * is attached only while it has no parent, so an adView that is already attached is not added
     * a second time. A container whose tag is not "1" is emptied instead. The listener is not
     * notified here, because showCached does that.
     */
    private static void showInContainer(MtgDatuAd ad, Activity activity, ViewGroup container) {
        try {
            if (activity == null || activity.isFinishing() || container == null) return;
            ad.container = container;
            if (ad.adView != null && ad.adView.getParent() == null && ad.container != null) {
                if (ad.container.getTag().toString().equals("1")) {
                    ad.container.setVisibility(View.VISIBLE);
                    ad.container.addView(ad.adView);
                } else {
                    ad.container.removeAllViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasCached() {
        return mtgDatuPool.size() > 0;
    }

    /**
     * Removes the oldest pooled ad, registers it with DatuManager.addMgtScrope and schedules the
     * attachment under the "mtgmb" key. true means the attachment is scheduled, not that the view
     * is attached. The listener gets "pId:uId" only when mtgInfo is non-null. An exception is
     * printed and gives false, even if the ad had already been removed from the pool.
     */
    public static boolean showCached(Activity activity, ViewGroup container, DatuManager.AdListener listener) {
        try {
            if (hasCached()) {
                MtgDatuAd ad = mtgDatuPool.remove(0);
                DatuManager.addMgtScrope(activity, ad);
                AdConfigManager.loadWithDelay("mtgmb", () -> {
                    showInContainer(ad, activity, container);
                });
                if (listener != null && ad.mtgInfo != null)
                    listener.adInfo("mtg", ad.mtgInfo.pId + ":" + ad.mtgInfo.uId);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns early through callback when MtgInitState.initialized is false, before any event is
     * reported. The stored container is what renderAd uses later; on a preload it is null until
     * showInContainer sets it.
     */
    public void request(Activity activity, ViewGroup container, boolean preloadOnly) {
        try {
            if (!MtgInitState.initialized) {
                if (callback != null) callback.back("mtg SDK未初始化");
                return;
            }
            this.container = container;
            String slot = this.mtgInfo.pId + ":" + this.mtgInfo.uId;
            AdEventReporter.reportAdEvent("request", "", slot, "mtg");
            nativeHandler = new MBNativeAdvancedHandler(activity, mtgInfo.pId, mtgInfo.uId);
            // The width is the datu width converted from dp to pixels, and the height is two
            // thirds of it with integer division. For example, 300 px gives 200 px, and 301 px
            // also gives 200 (602 / 3 truncated).
            int w = ScreenUtil.dpToPx(CacheManager.getDatuWidth());
            nativeHandler.setNativeViewSize(w, w * 2 / 3);
            nativeHandler.setCloseButtonState(MBMultiStateEnum.positive);//点击关闭
            nativeHandler.setPlayMuteState(1);
            nativeHandler.autoLoopPlay(3);
            // Styles two layout elements, title and mediaContent. Malformed text would make the
            // JSONObject constructor throw, and the outer catch would then end the request before
            // load is called.
            JSONObject jsonObject = new JSONObject("{\"list\": [{\n" +
                    "\"target\": \"title\",\n" +
                    "\"values\": {\n" +
                    "\"paddingLeft\": 15,\"backgroundColor\": \"yellow\",\n" +
                    "                    \"fontSize\": 15,\n" +
                    "                    \"color\": \"red\"\n" +
                    "                  }\n" +
                    "              },{\n" +
                    "                  \"target\": \"mediaContent\",\n\n" +
                    "                  \"values\": {\n" +
                    "                      \"paddingLeft\": 60\n" +
                    "                  }\n" +
                    "              }]\n" +
                    "            }");
            nativeHandler.setViewElementStyle(jsonObject);
            // The view group is taken before load, so renderAd and showInContainer attach this
            // same object once the load succeeds.
            adView = nativeHandler.getAdViewGroup();
            nativeHandler.setAdListener(new NativeAdvancedAdListener() {
                // Each request gets a new listener with its own flags, so click and exposure are
                // each reported at most once per request.
                boolean clicked = false;
                boolean exposed = false;

                @Override
                public void closeFullScreen() {
                    AmJyLog.log("---DatuMtg---", "closeFullScreen");
                }

                @Override
                public void onClick() {
                    AmJyLog.log("---DatuMtg---", "onClick");
                    if (!clicked) {
                        clicked = true;
                        AdEventReporter.reportAdEvent("click", "", slot, "mtg");
                    }
                }

                @Override
                public void onClose() {
                    AmJyLog.log("---DatuMtg---", "onClose");
                }

                @Override
                public void onLeaveApp() {
                    AmJyLog.log("---DatuMtg---", "onLeaveApp");
                }

                @Override
                public void onLoadFailed(String message) {
                    AmJyLog.log("---DatuMtg---", "onLoadFailed " + message);
                    // No request_failed event is reported here, unlike the request_success report
                    // on load. Only a callback set on this instance hears about the failure.
                    if (getCallback(MtgDatuAd.this) != null)
                        getCallback(MtgDatuAd.this).back(message);
                }

                @Override
                public void onLoadSuccessed() {
                    AmJyLog.log("---DatuMtg---", "onLoadSuccessed");
                    AdEventReporter.reportAdEvent("request_success", "", slot, "mtg");
                    // preloadOnly is captured from request's parameter, so this one listener
                    // decides between pooling the ad and rendering it at once.
                    if (preloadOnly)
                        getPool().add(MtgDatuAd.this);
                    else renderAd(MtgDatuAd.this);
                }

                @Override
                public void onLogImpression() {
                    AmJyLog.log("---DatuMtg---", "onLogImpression");
                    if (!exposed) {
                        exposed = true;
                        AdEventReporter.reportAdEvent("exposure", "", slot, "mtg");
                        DatuManager.datushow();
                    }
                }

                @Override
                public void showFullScreen() {
                    AmJyLog.log("---DatuMtg---", "showFullScreen");
                }
            });
            nativeHandler.load();
            // Only direct requests are registered with DatuManager.addMgtScrope here, right after
            // load starts. Pooled ads are registered when showCached takes them.
            if (!preloadOnly) {
                DatuManager.addMgtScrope(activity, MtgDatuAd.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the handler only if one was created; an instance whose request returned early has
     * none. Exceptions are printed.
     */
    public void release() {
        try {
            if (nativeHandler != null) {
                nativeHandler.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Direct-load counterpart of showInContainer. It needs a stored container and an adView with
     * no parent. Only on the "1" tag path does it notify the listener and make the container
     * visible; any other tag empties the container. It does not check the activity.
     */
    public static void renderAd(MtgDatuAd ad) {
        try {
            if (ad.adView != null && ad.adView.getParent() == null && ad.container != null) {
                if (ad.container.getTag().toString().equals("1")) {
                    if (ad.listener != null && ad.mtgInfo != null)
                        ad.listener.adInfo("mtg", ad.mtgInfo.pId + ":" + ad.mtgInfo.uId);
                    ad.container.setVisibility(View.VISIBLE);
                    ad.container.addView(ad.adView);
                } else {
                    ad.container.removeAllViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list with a raw type, and the anonymous listener adds the enclosing
     * instance to it.
     */
    public static ArrayList getPool() {
        return mtgDatuPool;
    }

}
