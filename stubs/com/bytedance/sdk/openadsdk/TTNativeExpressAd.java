// Stand-in for the Pangle (Toutiao) SDK's template ad com.bytedance.sdk.openadsdk.TTNativeExpressAd
// (banner, big image, interstitial): render() hands over a placeholder "AD" view, which reports its
// show once it is on screen, a click on tap and the dislike callback on a long press; the
// interstitial form shows it full screen and dismisses itself.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adstandin.AdPlaceholder;

public final class TTNativeExpressAd {
    /**
     * Every click and show reports this one fixed type, whereas the real SDK reports the
     * interaction type of the ad it served.
     */
    private static final int INTERACTION_TYPE = 2;

    private final AdSlot slot;
    private final TextView view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private boolean shown;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = AdPlaceholder.view(context, slot.expressWidthDp, slot.expressHeightDp);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, INTERACTION_TYPE);
        });
        // A long press selects dislike at once, with no dislike dialog and no onShow call, unlike
        // the real SDK, where the user picks from a dialog.
        view.setOnLongClickListener(v -> {
            if (dislike == null) return false;
            dislike.onSelected(0, "dislike", false);
            return true;
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdPlaceholder.post(() -> {
                    if (!shown && listener != null && v.isAttachedToWindow()) {
                        shown = true;
                        listener.onAdShow(v, INTERACTION_TYPE);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    public void render() {
        AdPlaceholder.post(() -> {
            if (listener != null) listener.onRenderSuccess(view, slot.expressWidthDp, slot.expressHeightDp);
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        // The placeholder closes by itself after StubUi.SHOW_MS and then reports onAdDismiss,
        // whereas the real interstitial stays up until the user closes it.
        AdPlaceholder.showFullScreen(activity, view, StubUi.SHOW_MS, () -> { }, () -> { }, () -> {
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
    }

    public void destroy() {
        listener = null;
        dislike = null;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
