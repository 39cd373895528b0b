/*
 * Handles Kuaishou native feed ads. preloadFeedAd fetches ads into a static queue, and
 * showCachedFeed later takes the oldest entry and renders it into a container through a
 * KsNativeDatuView. Single-ad loads return through KuaishouLoadListener, which calls the static
 * bridges renderLoadedAd and deliverFailure here. The container's tag controls display: only "1"
 * shows the ad, while any other tag hides and empties the container.
 */
package app.ad.datu.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.ad.config.AdConfigManager;
import app.ad.config.KsInitFlag;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.ScreenUtil;
import app.ad.ks.datu.KsNativeDatuView;

import com.pelvonia.ad.NoAdCall;
import com.pelvonia.ad.d.DatuManager;
import com.pelvonia.ad.manager.CacheManager;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public final class KuaishouFeedAd {
   private static final List<KuaishouFeedAd> pendingAds = new ArrayList();
   private Activity activity;
   public String adId;
   /**
    * Starts true and flips to false on the first failure delivered to noAdCallback, so later
    * failures are dropped. It flips only when a callback is set, so a failure with no callback
    * leaves the next failure deliverable.
    */
   private boolean callbackPending = true;
   public ViewGroup container;
   private KsNativeAd nativeAd;
   public NoAdCall noAdCallback;

   public KuaishouFeedAd(Activity activity, String adId) {
      this.activity = activity;
      this.adId = adId;
   }

   public static String getAdId(KuaishouFeedAd feedAd) {
      return feedAd.adId;
   }

   /**
    * Returns the live queue rather than a copy; the preload listener adds new instances to it
    * through this method.
    */
   public static List getPendingAds() {
      return pendingAds;
   }

   public static void deliverFailure(KuaishouFeedAd feedAd, String message) {
      feedAd.notifyFailure(message);
   }

   public static void renderLoadedAd(KuaishouFeedAd feedAd, KsNativeAd ad) {
      feedAd.renderAd(ad);
   }

   public static KsNativeAd setNativeAd(KuaishouFeedAd feedAd, KsNativeAd ad) {
      feedAd.nativeAd = ad;
      return ad;
   }

   public final void notifyFailure(String message) {
      NoAdCall callback = this.noAdCallback;
      if (callback != null && this.callbackPending) {
         this.callbackPending = false;
         callback.back(message);
      }

   }

   /**
    * Returns without any report if the SDK is not initialized. The "request" event is sent before
    * Long.parseLong, so a non-numeric id is logged as a request, then throws, and the exception is
    * caught here without loading anything.
    */
   public static void preloadFeedAd(Activity activity, String adId) {
      try {
         if (!KsInitFlag.initialized) {
            return;
         }

         AdEventReporter.reportAdEvent("request", "", adId, "kuaishou");
         KsAdSDK.getLoadManager().loadNativeAd((new KsScene.Builder(Long.parseLong(adId))).adNum(1).build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
               AmJyLog.log("---GdtAdFeed---", "onError " + code + ":" + message);
               AdEventReporter.reportAdEvent("request_failed", code + ":" + message, adId, "kuaishou");
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
               if (list != null && list.size() > 0) {
                  AdEventReporter.reportAdEvent("request_success", "", adId, "kuaishou");

                  // Although one ad is asked for, every returned ad gets its own instance in the
                  // queue. Each instance keeps the preload-time activity until showCachedFeed
                  // replaces it.
                  for (KsNativeAd ad : list) {
                     KuaishouFeedAd feedAd = new KuaishouFeedAd(activity, adId);
                     KuaishouFeedAd.setNativeAd(feedAd, ad);
                     KuaishouFeedAd.getPendingAds().add(feedAd);
                  }
               } else {
                  AmJyLog.log("---GdtAdFeed---", "没有拉取到广告");
                  AdEventReporter.reportAdEvent("request_failed", "没填充", adId, "kuaishou");
               }

            }
         });
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Material types other than 1, 2 or 3 produce no view and leave the container unchanged. A null
    * container or null tag throws inside the try, and that exception is caught and printed.
    */
   private void renderAd(KsNativeAd ad) {
      int materialType = ad.getMaterialType();
      KsNativeDatuView datuView;
      // only material types 1 to 3 get a view
      if (materialType != 1 && materialType != 2 && materialType != 3) {
         datuView = null;
      } else {
         datuView = new KsNativeDatuView(this.activity, ad);
      }

      if (datuView != null) {
         try {
            if (this.container.getTag().toString().equals("1")) {
               this.container.setVisibility(View.VISIBLE);
               this.container.removeAllViews();
               // The shared width is treated as dp and converted to pixels; the height wraps the
               // content.
               ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtil.dpToPx(CacheManager.getDatuWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
               datuView.setAdId(this.adId);
               this.container.addView(datuView, params);
               DatuManager.datushow();
               return;
            }

            this.container.setVisibility(View.GONE);
            this.container.removeAllViews();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public static boolean hasCached() {
      return pendingAds.size() > 0;
   }

   /**
    * Swaps in the current activity before the delayed render, because that activity builds the
    * view. Returns true once the render is scheduled, whatever the render then does.
    */
   public static boolean showCachedFeed(Activity activity, ViewGroup container, DatuManager.AdListener listener) {
      try {
         List<KuaishouFeedAd> ads = pendingAds;
         if (ads.size() > 0) {
            KuaishouFeedAd feedAd = ads.remove(0);
            if (listener != null) {
               listener.adInfo("kuaishou", feedAd.adId);
            }

            feedAd.activity = activity;
            feedAd.container = container;
            AdConfigManager.loadWithDelay("kuaishou", () -> {
               feedAd.renderAd(feedAd.nativeAd);
            });
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }
}
