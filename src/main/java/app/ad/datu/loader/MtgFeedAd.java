/*
 * Loads one Mintegral native ad through MBNativeHandler and builds its view from a layout holding
 * a Glide-loaded image, an ad-choice badge and the app name. loadAd with preload set queues the
 * instance in a static list once a campaign arrives; without preload it renders straight into the
 * given container. showCachedIfAny takes the oldest queued instance and renders it later through
 * loadWithDelay. The handler's listener reports click and exposure at most once per loadAd call,
 * and the first exposure also calls DatuManager.datushow.
 */
package app.ad.datu.loader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.config.AdConfigManager;
import app.ad.config.MtgInitState;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import com.galdavik.pifu.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.pelvonia.ad.NoAdCall;
import com.pelvonia.ad.bean.AdEntity;
import com.pelvonia.ad.d.DatuManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MtgFeedAd {
   private static List<MtgFeedAd> pendingAds = new ArrayList();
   public DatuManager.AdListener adListener;
   private Campaign campaign;
   public MBNativeHandler nativeHandler;
   public NoAdCall noAdCallback;
   /**
    * pId and uId joined with ":" form the id used in every report and in adInfo.
    */
   private final AdEntity.MtgInfo mtgInfo;

   public MtgFeedAd(AdEntity.MtgInfo mtgInfo) {
      this.mtgInfo = mtgInfo;
   }

   public static Campaign setCampaign(MtgFeedAd feedAd, Campaign campaign) {
      feedAd.campaign = campaign;
      return campaign;
   }

   public static void showCampaign(MtgFeedAd feedAd, Activity activity, ViewGroup group) {
      feedAd.renderCampaign(activity, group);
   }

   /**
    * Requires campaign to be set. Does nothing if the activity is null or finishing, or if the
    * group is null.
    */
   private void renderCampaign(Activity activity, ViewGroup group) {
      try {
         if (activity != null && !activity.isFinishing() && group != null) {
            View adView = LayoutInflater.from(activity).inflate(R.layout.mbridge_demo_mul_big_ad_content, null);
            ImageView imageView = adView.findViewById(R.id.mbridge_demo_iv_image);
            if (!TextUtils.isEmpty(this.campaign.getImageUrl())) {
               // registerView runs only after the image arrives, so an empty image URL leaves the
               // view unregistered with the handler.
               Glide.with(imageView).load(this.campaign.getImageUrl()).into(new SimpleTarget<Drawable>() {
                  @Override
                  public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                     Drawable drawable = resource;
                     if (drawable != null) {
                        try {
                           imageView.setImageDrawable(drawable);
                           MtgFeedAd.this.nativeHandler.registerView(adView, MtgFeedAd.this.campaign);
                        } catch (Exception e) {
                           e.printStackTrace();
                        }

                     }
                  }
               });
            }

            TextView appNameView = adView.findViewById(R.id.mbridge_demo_bt_app_name);
            MBAdChoice adChoice = adView.findViewById(R.id.mbridge_demo_native_adchoice);
            int height = this.campaign.getAdchoiceSizeHeight();
            int width = this.campaign.getAdchoiceSizeWidth();
            ViewGroup.LayoutParams layoutParams = adChoice.getLayoutParams();
            // The badge size comes from the campaign as raw values written straight into the
            // layout params.
            layoutParams.width = width;
            layoutParams.height = height;
            adChoice.setLayoutParams(layoutParams);
            adChoice.setCampaign(this.campaign);
            appNameView.setText(this.campaign.getAppName());
            // The view is added whatever the tag says; the tag only decides visibility. A null tag
            // throws after the view is added, and the exception is caught with visibility left
            // unchanged.
            group.removeAllViews();
            group.addView(adView);
            if (group.getTag().toString().equals("1")) {
               group.setVisibility(View.VISIBLE);
               if (this.adListener != null && this.mtgInfo != null) {
                  this.adListener.adInfo("mtg", this.mtgInfo.pId + ":" + this.mtgInfo.uId);
               }
            } else {
               group.setVisibility(View.GONE);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Starts a preload with no container; until it is queued, the new instance is reachable only
    * through the handler's listener.
    */
   public static void requestAd(Activity activity, AdEntity.MtgInfo info) {
      (new MtgFeedAd(info)).loadAd(activity, null, true);
   }

   public static boolean hasCached() {
      return pendingAds.size() > 0;
   }

   public static boolean showCachedIfAny(Activity activity, ViewGroup group, DatuManager.AdListener listener) {
      try {
         if (hasCached()) {
            MtgFeedAd feedAd = pendingAds.remove(0);
            AdConfigManager.loadWithDelay("mtg", () -> {
               feedAd.renderCampaign(activity, group);
            });
            // This adInfo is sent right after the render is scheduled, before the delayed render
            // has run.
            if (listener != null && feedAd.mtgInfo != null) {
               listener.adInfo("mtg", feedAd.mtgInfo.pId + ":" + feedAd.mtgInfo.uId);
            }
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   public final void loadAd(Activity activity, ViewGroup container, boolean preload) {
      try {
         // Unlike the load-error paths, this failure reaches noAdCallback even when preloading.
         if (!MtgInitState.initialized) {
            NoAdCall callback = this.noAdCallback;
            if (callback != null) {
               callback.back("mtg SDK未初始化");
            }
            return;
         }

         String adId = this.mtgInfo.pId + ":" + this.mtgInfo.uId;
         AdEventReporter.reportAdEvent("request", "", adId, "mtg");
         AdEntity.MtgInfo info = this.mtgInfo;
         Map nativeProperties = MBNativeHandler.getNativeProperties(info.pId, info.uId);
         // Asks for a single campaign; onAdLoaded uses only the first element anyway.
         nativeProperties.put("ad_num", 1);
         (this.nativeHandler = new MBNativeHandler(nativeProperties, activity)).setAdListener(new NativeListener.NativeAdListener() {
            // These flags live in the listener created for each loadAd call, so each load reports
            // its own first click and exposure once.
            public boolean impressionReported;
            public boolean clickReported;

            public void onAdClick(Campaign clicked) {
               if (!clickReported) {
                  clickReported = true;
                  AdEventReporter.reportAdEvent("click", "", adId, "mtg");
               }
            }

            public void onAdFramesLoaded(List<Frame> frames) {
            }

            public void onAdLoadError(String message) {
               AmJyLog.log("---DatuMtg---", "onAdLoadError ".concat(String.valueOf(message)));
               AdEventReporter.reportAdEvent("request_failed", "", adId, "mtg");
               if (!preload && MtgFeedAd.this.noAdCallback != null) {
                  MtgFeedAd.this.noAdCallback.back(message);
               }
            }

            public void onAdLoaded(List<Campaign> list, int templateType) {
               AmJyLog.log("---DatuMtg---", "onAdLoaded");
               if (list != null && list.size() > 0) {
                  AdEventReporter.reportAdEvent("request_success", "", adId, "mtg");
                  MtgFeedAd.setCampaign(MtgFeedAd.this, list.get(0));
                  // A preloaded campaign is queued and not rendered; container is null in this
                  // mode.
                  if (preload) {
                     pendingAds.add(MtgFeedAd.this);
                     return;
                  }
                  MtgFeedAd.showCampaign(MtgFeedAd.this, activity, container);
               } else {
                  AdEventReporter.reportAdEvent("request_failed", "广告无填充", adId, "mtg");
                  if (!preload && MtgFeedAd.this.noAdCallback != null) {
                     MtgFeedAd.this.noAdCallback.back("广告无填充");
                  }
               }
            }

            public void onLoggingImpression(int adSourceType) {
               AmJyLog.log("---DatuMtg---", "onLoggingImpression");
               if (!impressionReported) {
                  impressionReported = true;
                  AdEventReporter.reportAdEvent("exposure", "", adId, "mtg");
                  DatuManager.datushow();
               }
            }
         });
         this.nativeHandler.load();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
