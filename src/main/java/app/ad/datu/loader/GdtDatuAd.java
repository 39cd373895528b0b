/*
 * Loads one native express ad per request through the ad SDK, either to show at once in a caller's
 * container or to keep in a static pool for later. preload marks a new instance preloadOnly and
 * requests it; onADLoaded then either adds the instance to gdtPool or renders it into container.
 * showCached takes pooled entries oldest first and renders each one once
 * AdConfigManager.loadWithDelay runs its callback. A caller that loads directly must set
 * container, callback and listener before calling loadAD on gdtAdLoader, because the SDK callbacks
 * read those fields.
 */
package app.ad.datu.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ad.config.AdConfigManager;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.pelvonia.ad.NoAdCall;
import com.pelvonia.ad.d.DatuManager;
import com.pelvonia.ad.manager.CacheManager;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class GdtDatuAd implements NativeExpressAD.NativeExpressADListener {

    /**
     * Shared by all instances and filled only by onADLoaded on preloaded instances. showCached
     * removes entries from index 0, so the oldest load is shown first, and no size limit is
     * applied here.
     */
    private static List<GdtDatuAd> gdtPool = new ArrayList<>();
    /**
     * Together with exposed, this limits the click and exposure reports to one each per instance,
     * however often the SDK calls back.
     */
    private boolean clicked;
    private boolean exposed;
    public final NativeExpressAD gdtAdLoader;
    public ViewGroup container;
    public String posId;
    public NativeExpressADView adView;
    public NoAdCall callback;
    public DatuManager.AdListener listener;
    /**
     * When true, a successful load goes to gdtPool and failures never reach callback. preload is
     * the only shown code that sets it.
     */
    public boolean preloadOnly;

    public GdtDatuAd(Activity activity, String posId) {
        this.posId = posId;
        // The width comes from CacheManager and the height is left for the SDK to fit to the
        // content.
        ADSize adSize = new ADSize(CacheManager.getDatuWidth(), ADSize.AUTO_HEIGHT);
        gdtAdLoader = new NativeExpressAD(activity, adSize, posId, this);
        gdtAdLoader.setVideoPlayPolicy(1);
    }

    public static void preload(Activity activity, String posId) {
        GdtDatuAd ad = new GdtDatuAd(activity, posId);
        ad.preloadOnly = true;
        AdEventReporter.reportAdEvent("request", "", ad.posId, "gdt");
        // getFeedCount always returns 1, so each preload asks for one ad. onADLoaded keeps only
        // the first view in any case.
        ad.gdtAdLoader.loadAD(getFeedCount());
    }

    public static int getFeedCount() {
        return 1;
    }

    /**
     * Attaches adView and asks it to render, then keeps it only if the container's tag reads "1".
     * Otherwise the container is hidden and emptied straight after render was called. Nothing
     * happens when container or adView is null. Any exception, such as one from a container
     * without a tag, is printed and swallowed, and the container stays in whatever state it had
     * reached.
     */
    private void renderInto(ViewGroup container) {
        try {
            if (container != null && adView != null) {
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(adView);
                adView.render();
                if (container.getTag().toString().equals("1")) {
                    /* nothing */
                } else {
                    container.setVisibility(View.GONE);
                    container.removeAllViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        String err = adError.getErrorCode() + ":" + adError.getErrorMsg();
        AmJyLog.log("---GdtAdFeed---", "onNoAD: " + err);
        AdEventReporter.reportAdEvent("request_failed", adError.getErrorCode() + ":" + adError.getErrorMsg(), posId, "gdt");
        // A preload failure is only logged and reported. Only a direct load passes the
        // "code:message" text on to callback.
        if (!preloadOnly && callback != null) callback.back(err);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        AmJyLog.log("---GdtAdFeed---", "onADLoaded");
        AdEventReporter.reportAdEvent("request_success", "", posId, "gdt");
        if (list != null && list.size() > 0) {
            // Only the first view is kept; any further views in the list are ignored.
            adView = list.get(0);
            if (preloadOnly) {
                gdtPool.add(this);
            } else {
                if (listener != null) listener.adInfo("gdt", posId);
                // On the direct path container must already be set, or renderInto does nothing
                // with the loaded view.
                renderInto(container);
            }
        } else {
            // A null or empty list counts as no fill. As in onNoAD, only a direct load tells
            // callback.
            if (!preloadOnly && callback != null) callback.back("gdt未填充");
        }
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        AmJyLog.log("---GdtAdFeed---", "onADExposure");
        // exposed makes the report and DatuManager.datushow() happen once per instance, even if
        // the SDK signals exposure repeatedly.
        if (!exposed) {
            exposed = true;
            AdEventReporter.reportAdEvent("1", "", posId, "gdt");
            DatuManager.datushow();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        AmJyLog.log("---GdtAdFeed---", "onADClicked");
        if (!clicked) {
            clicked = true;
            AdEventReporter.reportAdEvent("2", "", posId, "gdt");
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        AmJyLog.log("---GdtAdFeed---", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        AmJyLog.log("---GdtAdFeed---", "onRenderSuccess");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        AmJyLog.log("---GdtAdFeed---", "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        AmJyLog.log("---GdtAdFeed---", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        AmJyLog.log("---GdtAdFeed---", "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        AmJyLog.log("---GdtAdFeed---", "onADCloseOverlay");
    }

    private static void showItem(GdtDatuAd ad, ViewGroup group) {
        ad.renderInto(group);
    }

    public static boolean hasCached() {
        return gdtPool.size() > 0;
    }

    /**
     * Returns true as soon as an ad leaves the pool, before it is rendered, because rendering
     * waits for AdConfigManager.loadWithDelay to run the lambda under the "gdt" key. The listener
     * gets the position id at once. On an empty pool nothing is called and the method returns
     * false.
     */
    public static boolean showCached(ViewGroup container, DatuManager.AdListener listener) {
        if (gdtPool.size() > 0) {
            GdtDatuAd ad = gdtPool.remove(0);
            if (listener != null) listener.adInfo("gdt", ad.posId);
            AdConfigManager.loadWithDelay("gdt", () -> {
                showItem(ad, container);
            });
            return true;
        }
        return false;
    }

}
