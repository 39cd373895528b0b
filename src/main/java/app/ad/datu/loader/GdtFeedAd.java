/*
 * Wraps one Tencent GDT NativeExpressAD2 express feed-ad request and draws its result into a
 * ViewGroup. A load either renders as soon as it succeeds or, when started by preloadAd, parks the
 * instance in a static queue that showCached drains oldest first. renderAd installs an event
 * listener on the loaded ad data and then calls render; the listener's onRenderSuccess is what
 * actually puts the ad view into the container. The hasClick and hasShow flags make click and show
 * reports go out at most once per instance.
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
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class GdtFeedAd implements NativeExpressAD2.AdLoadListener {
   /**
    * Shared across all instances; onLoadSuccess appends preloaded instances that got data, and
    * showCached removes from index 0, so the oldest finished preload is shown first.
    */
   private static List<GdtFeedAd> pendingAds = new ArrayList();
   public NativeExpressADData2 adData;
   public String adId;
   public DatuManager.AdListener adListener;
   public ViewGroup container;
   /**
    * Set on the first click or first render success and never cleared, so repeat callbacks on the
    * same instance send no further reports.
    */
   private boolean hasClick;
   private boolean hasShow;
   public NativeExpressAD2 nativeAd;
   public NoAdCall noAdCallback;
   /**
    * Decides two things in the load callbacks: a successful load is queued instead of rendered,
    * and a failed load is only reported, never passed to noAdCallback.
    */
   public boolean preload = false;

   public GdtFeedAd(Activity activity, String adId) {
      this.adId = adId;
      this.nativeAd = new NativeExpressAD2(activity, adId, this);
      this.nativeAd.setAdSize(CacheManager.getDatuWidth(), -2);
      this.nativeAd.setVideoOption2(buildVideoOption());
   }

   /**
    * Static accessor that the anonymous event listener in renderAd uses to reach adData.
    */
   public static NativeExpressADData2 getAdData(GdtFeedAd feedAd) {
      return feedAd.adData;
   }

   /**
    * Requires adData to be set by onLoadSuccess first. With a null container nothing happens: the
    * ad is neither rendered nor reported, and no failure callback fires.
    */
   private void renderAd() {
      ViewGroup container = this.container;
      if (container != null) {
         container.removeAllViews();
         this.adData.setAdEventListener(new AdEventListener() {
            @Override
            public void onAdClosed() {
               AmJyLog.log("---GdtAdFeed---", "onAdClosed: " + GdtFeedAd.getAdData(GdtFeedAd.this));

               try {
                  if (GdtFeedAd.this.container != null) {
                     GdtFeedAd.this.container.removeAllViews();
                  }

                  if (GdtFeedAd.getAdData(GdtFeedAd.this) != null) {
                     GdtFeedAd.getAdData(GdtFeedAd.this).destroy();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }

            }

            @Override
            public void onClick() {
               AmJyLog.log("---GdtAdFeed---", "onClick: " + GdtFeedAd.getAdData(GdtFeedAd.this));
               if (!GdtFeedAd.this.hasClick) {
                  GdtFeedAd.this.hasClick = true;
                  AdEventReporter.reportAdEvent("2", "", GdtFeedAd.this.adId, "gdt");
               }

            }

            @Override
            public void onExposed() {
               AmJyLog.log("---GdtAdFeed---", "onImpression: " + GdtFeedAd.getAdData(GdtFeedAd.this));
            }

            @Override
            public void onRenderFail() {
               AmJyLog.log("---GdtAdFeed---", "onRenderFail: " + GdtFeedAd.getAdData(GdtFeedAd.this));
            }

            @Override
            public void onRenderSuccess() {
               AmJyLog.log("---GdtAdFeed---", "onRenderSuccess: " + GdtFeedAd.getAdData(GdtFeedAd.this));
               // datushow runs on every render success, but the show report and view placement
               // below run only on the first one.
               DatuManager.datushow();
               if (!GdtFeedAd.this.hasShow) {
                  GdtFeedAd.this.hasShow = true;
                  AdEventReporter.reportAdEvent("1", "", GdtFeedAd.this.adId, "gdt");

                  try {
                     if (GdtFeedAd.this.container != null) {
                        GdtFeedAd.this.container.setVisibility(View.VISIBLE);
                        GdtFeedAd.this.container.removeAllViews();
                        // The container is emptied again before the ad view is added, so only this
                        // ad occupies it.
                        GdtFeedAd.this.container.addView(GdtFeedAd.getAdData(GdtFeedAd.this).getAdView());
                        // Only a container tagged "1" keeps the ad visible. Any other tag, or
                        // none, hides and empties it again after the show was already reported.
                        if (!"1".equals(String.valueOf(GdtFeedAd.this.container.getTag()))) {
                           GdtFeedAd.this.container.setVisibility(View.GONE);
                           GdtFeedAd.this.container.removeAllViews();
                        }
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

            }
         });
         // The listener must be attached before render, because render success and failure arrive
         // through it.
         this.adData.render();
      }
   }

   /**
    * Each call creates a new instance that only the SDK listener references until onLoadSuccess
    * queues it. The "request" event is sent before loadAd asks for a single ad.
    */
   public static void preloadAd(Activity activity, String adId) {
      GdtFeedAd feedAd = new GdtFeedAd(activity, adId);
      feedAd.preload = true;
      AdEventReporter.reportAdEvent("request", "", feedAd.adId, "gdt");
      feedAd.nativeAd.loadAd(1);
   }

   public static boolean hasCached() {
      return pendingAds.size() > 0;
   }

   /**
    * Returns true as soon as an ad is dequeued, even though rendering runs later through
    * loadWithDelay and can still fail. The listener receives adInfo before rendering. Example:
    * after two successful preloads, the first call takes the older ad, the second takes the newer
    * one, and a third returns false.
    */
   public static boolean showCached(ViewGroup container, DatuManager.AdListener listener) {
      if (pendingAds.size() > 0) {
         GdtFeedAd feedAd = pendingAds.remove(0);
         if (listener != null) {
            listener.adInfo("gdt", feedAd.adId);
         }

         feedAd.container = container;
         AdConfigManager.loadWithDelay("gdt2", () -> {
            feedAd.renderAd();
         });
         return true;
      } else {
         return false;
      }
   }

   public static VideoOption2 buildVideoOption() {
      VideoOption2.Builder builder = new VideoOption2.Builder();
      builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.ALWAYS).setAutoPlayMuted(true).setDetailPageMuted(false);
      return builder.build();
   }

   @Override
   public void onLoadSuccess(List<NativeExpressADData2> list) {
      AmJyLog.log("---GdtAdFeed---", "onADLoaded");
      AdEventReporter.reportAdEvent("request_success", "", this.adId, "gdt");
      // Only the first element is used. An empty list in preload mode is silent apart from the
      // "request_success" event already sent above.
      if (list != null && list.size() > 0) {
         this.adData = list.get(0);
         if (this.preload) {
            pendingAds.add(this);
         } else {
            DatuManager.AdListener listener = this.adListener;
            if (listener != null) {
               listener.adInfo("gdt", this.adId);
            }

            this.renderAd();
         }
      } else if (!this.preload) {
         NoAdCall callback = this.noAdCallback;
         if (callback != null) {
            callback.back("gdt未填充");
         }
      }

   }

   @Override
   public void onNoAD(AdError error) {
      // Joins code and text, so code 1 with message "x" becomes "1:x", the same shape the Kuaishou
      // listeners send.
      String message = error.getErrorCode() + ":" + error.getErrorMsg();
      AmJyLog.log("---GdtAdFeed---", "onNoAD: " + message);
      AdEventReporter.reportAdEvent("request_failed", message, this.adId, "gdt");
      // A failed preload is reported but reaches no callback, because no caller is waiting for it.
      if (!this.preload) {
         NoAdCall callback = this.noAdCallback;
         if (callback != null) {
            callback.back("gdt未填充");
         }
      }

   }
}
