/*
 * Receives the result of a single Kuaishou native-ad load for one KuaishouFeedAd. It reports the
 * request outcome, then either renders the first returned ad or passes a failure message to that
 * instance's one-shot noAdCallback.
 */
package app.ad.datu.loader;

import androidx.annotation.Nullable;

import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.pelvonia.ad.d.DatuManager;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;

import java.util.List;

public final class KuaishouLoadListener implements KsLoadManager.NativeAdListener {
   public final KuaishouFeedAd feedAd;
   public final DatuManager.AdListener adListener;

   public KuaishouLoadListener(KuaishouFeedAd feedAd, DatuManager.AdListener adListener) {
      this.feedAd = feedAd;
      this.adListener = adListener;
   }

   @Override
   public void onError(int code, String message) {
      AmJyLog.log("---GdtAdFeed---", "onError " + code + ":" + message);
      AdEventReporter.reportAdEvent("request_failed", code + ":" + message, KuaishouFeedAd.getAdId(this.feedAd), "kuaishou");
      // Sends the same "code:message" text as the report, so the caller sees the SDK's own error.
      KuaishouFeedAd.deliverFailure(this.feedAd, code + ":" + message);
   }

   @Override
   public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
      if (list != null && list.size() > 0) {
         AdEventReporter.reportAdEvent("request_success", "", KuaishouFeedAd.getAdId(this.feedAd), "kuaishou");
         DatuManager.AdListener listener = this.adListener;
         if (listener != null) {
            // adInfo is sent before rendering, even if the render then shows nothing because of
            // the material type or the container tag.
            listener.adInfo("kuaishou", KuaishouFeedAd.getAdId(this.feedAd));
         }

         KsNativeAd ad = list.get(0);
         KuaishouFeedAd.renderLoadedAd(this.feedAd, ad);
      } else {
         AmJyLog.log("---GdtAdFeed---", "没有拉取到广告");
         AdEventReporter.reportAdEvent("request_failed", "没填充", KuaishouFeedAd.getAdId(this.feedAd), "kuaishou");
         KuaishouFeedAd.deliverFailure(this.feedAd, "ks未填充");
      }

   }
}
