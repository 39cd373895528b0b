/*
 * Builds a large-image native ad card from an ad SDK object. The constructor inflates the layout
 * and registers the whole card with the SDK. It wires the show and click callbacks to one-time
 * event reports, then fills in the text. It shows a video or an image depending on the material
 * type, and labels the action button from the interaction type. The reports read adId when the
 * callbacks fire, so setAdId has to run before the ad is shown for the id to be included.
 */
package app.ad.ks.datu;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galdavik.pifu.R;

import com.pelvonia.ad.manager.CacheManager;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

public final class KsNativeDatuView extends FrameLayout {

    private KsNativeAd ksNativeAd;

    private View closeView;
    private TextView titleView;
    private TextView bottomView;
    private TextView actionView;
    private ImageView imageView;
    private FrameLayout videoContainer;

    /**
     * Each flag lets its event be reported once per view. After the first callback the flag stays
     * false, so any later show or click only logs.
     */
    private boolean clickReportable = true, showReportable = true;
    /**
     * Read by the callbacks at the moment they fire, not when they are registered. It stays null
     * until setAdId is called.
     */
    private String adId;

    public KsNativeDatuView(@NonNull  Context context, KsNativeAd ad) {
        super(context);
        ksNativeAd = ad;

        LayoutInflater.from(context).inflate(R.layout.layout_ad_ks_datu, this);

        closeView = findViewById(R.id.close_v);
        titleView = findViewById(R.id.top_tv);
        bottomView = findViewById(R.id.bottom_tv);
        actionView = findViewById(R.id.ad_btn_tv);
        imageView = findViewById(R.id.img_iv);
        videoContainer = findViewById(R.id.video_container);

        closeView.setOnClickListener(v -> closeParent(v));

        List<View> clickViewList = new ArrayList<>();
        // Only the card itself is in the list, so the SDK treats the whole card as the click area.
        clickViewList.add(this);

        ksNativeAd.registerViewForInteraction(this, clickViewList, new KsNativeAd.AdInteractionListener()
        {
            @Override public void onAdClicked(View view, KsNativeAd ad) {
                AmJyLog.log("---快手大图---", "onAdClicked");
                if (clickReportable) {
                    AdEventReporter.reportAdEvent("2", "", adId, "kuaishou");
                }
                clickReportable = false;
            }

            // Returns false without using the listener, so this view shows no download dialog of
            // its own.
            @Override public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
                return false;
            }
            @Override public void onAdShow(KsNativeAd ad) {
                AmJyLog.log("---快手大图---", "onAdShow");
                if (showReportable) {
                    AdEventReporter.reportAdEvent("1", "", adId, "kuaishou");
                }
                showReportable = false;
            }
        });

        // setTextIfNotEmpty skips empty values, which leaves the layout's text in place instead of
        // blanking it.
        setTextIfNotEmpty(titleView, ksNativeAd.getAdDescription());
        setTextIfNotEmpty(bottomView, ksNativeAd.getAppName());

        // Type 1 shows the SDK's video view, and types 2 and 3 show the first image. Any other
        // value leaves both views as the layout set them.
        switch (ksNativeAd.getMaterialType())
        {
            case 1: // 视频素材
            {   imageView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                // This listener only logs playback start, completion and error codes. It does not
                // change the view.
                ksNativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                    @Override public void onVideoPlayStart() { AmJyLog.log("---快手大图---", "onVideoPlayStart"); }
                    @Override public void onVideoPlayComplete() { AmJyLog.log("---快手大图---", "onVideoPlayComplete"); }
                    @Override public void onVideoPlayError(int what, int extra) {
                        AmJyLog.log("---快手大图---", "onVideoPlayError " + what + ':' + extra);
                    }
                });

                // Enables sound, and autoplay when the device is on mobile data.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(true)
                        .dataFlowAutoStart(true)
                        .build();
                View videoView = ksNativeAd.getVideoView(getContext(), config);
                // Clearing the container first keeps only one video view in it.
                videoContainer.removeAllViews();
                videoContainer.addView(videoView);
            }   break;
            case 2: // 图片素材
            case 3:
            {   imageView.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);

                // A null or empty list, or an invalid first image, breaks out of the switch. The
                // image view is then visible but unloaded, and its height is unchanged.
                if (null == ksNativeAd.getImageList()
                    || 0 == ksNativeAd.getImageList().size()) break;

                // Only the first image is shown, even when the list holds more.
                KsImage image = ksNativeAd.getImageList().get(0);
                if (null == image || !image.isValid()) break;
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                // The height is half the configured width in pixels. For example, 300 dp at
                // density 2 is 600 px, giving a height of 300 px.
                lp.height = ScreenUtil.dpToPx(CacheManager.getDatuWidth()) / 2;
                imageView.setLayoutParams(lp);
                Glide.with(this).load(image.getImageUrl()).apply(new RequestOptions())
                        .into(imageView);
            }   break;
            default:break;
        }

        // Type 1 labels the button for download and sets a listener whose callbacks do nothing.
        // Type 2 labels it for viewing. Other types keep the layout's label.
        switch (ksNativeAd.getInteractionType())
        {
            case 1: // 下载类
            {   setTextIfNotEmpty(actionView, "免费下载");
// 注册下载监听器
                ksNativeAd.setDownloadListener(new KsAppDownloadListener() {
                    @Override public void onIdle() { }
                    @Override public void onDownloadStarted() { }
                    @Override public void onProgressUpdate(int percent) { }
                    @Override public void onDownloadFailed() { }
                    @Override public void onDownloadFinished() { }
                    @Override public void onInstalled() { }
                });
            }   break;
            case 2: {
                setTextIfNotEmpty(actionView, "立即查看");
            }   break;
            default:break;
        }
    }

// 关闭广告：清空父容器并隐藏
    private void closeParent(View v) {
        // Removing all of the parent's children drops this card and any siblings. INVISIBLE then
        // hides the container while keeping its space in the layout. If the card is not attached,
        // there is nothing to close.
        ViewParent parent = getParent();
        if (parent == null) return;
        ((ViewGroup) parent).removeAllViews();
        ((ViewGroup) parent).setVisibility(View.INVISIBLE);
    }

    /**
     * Null views and null or empty texts are skipped, so this never clears existing text.
     */
    private static void setTextIfNotEmpty(TextView view, String text) {
        if (view == null) return;
        if (TextUtils.isEmpty(text)) return;
        view.setText(text);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
