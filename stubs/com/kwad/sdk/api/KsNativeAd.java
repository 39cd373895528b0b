// Stand-in for the Kuaishou SDK's KsNativeAd: a video-type native ad whose video view is the plain
// "AD" placeholder; it reports show when the registered view is on a window, clicks on the
// registered views, and play start then complete for the video view.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import adstandin.AdPlaceholder;

import java.util.Collections;
import java.util.List;

public class KsNativeAd {
    private VideoPlayListener videoPlayListener;

    KsNativeAd() {
    }

    /** 1 video, 2 and 3 pictures: the placeholder stands where a video would play. */
    public int getMaterialType() {
        return 1;
    }

    /** 1 download, 2 web page: the placeholder opens nothing to download. */
    public int getInteractionType() {
        return 2;
    }

    /**
     * This stub always returns empty, unlike the Kuaishou SDK, which returns the ad's own
     * description text.
     */
    public String getAdDescription() {
        return "";
    }

    public String getAppName() {
        return "";
    }

    public List<KsImage> getImageList() {
        return Collections.emptyList();
    }

    public void registerViewForInteraction(ViewGroup adView, List<View> clickViews, AdInteractionListener listener) {
        for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClicked(x, this));
        AdPlaceholder.onAttach(adView, () -> listener.onAdShow(this));
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        // no click of its own: a tap goes to the registered click views around it
        View view = AdPlaceholder.view(context, null);
        AdPlaceholder.onAttach(view, () -> {
            VideoPlayListener l = videoPlayListener;
            if (l == null) return;
            l.onVideoPlayStart();
            AdPlaceholder.later(l::onVideoPlayComplete);
        });
        return view;
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
        // the placeholder downloads nothing
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onAdShow(KsNativeAd ad);
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayComplete();
    }
}
