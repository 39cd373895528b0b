// Stand-in for the Mintegral SDK's self-rendering native ad com.mbridge.msdk.out.MBNativeAdvancedHandler:
// getAdViewGroup() is a frame that load() fills, later on the main looper, with a placeholder "AD"
// view (or answers the error for an uninitialised SDK or a unit id that is empty or not numeric);
// the frame reports the impression once on screen and a click on tap. Styling calls are accepted
// and ignored.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import adstandin.AdPlaceholder;

import org.json.JSONObject;

public class MBNativeAdvancedHandler {
    private final String unitId;
    private final FrameLayout group;
    private NativeAdvancedAdListener listener;
    private boolean impressed;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.unitId = unitId;
        group = new FrameLayout(activity);
        group.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdPlaceholder.post(() -> {
                    if (!impressed && listener != null && group.getChildCount() > 0) {
                        impressed = true;
                        listener.onLogImpression();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Size in px. */
    public void setNativeViewSize(int width, int height) {
        group.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setCloseButtonState(MBMultiStateEnum state) {
    }

    public void setPlayMuteState(int state) {
    }

    public void autoLoopPlay(int times) {
    }

    public void setViewElementStyle(JSONObject style) {
    }

    public ViewGroup getAdViewGroup() {
        return group;
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.post(() -> {
            if (listener == null) return;
            String error = StubUi.loadError(unitId);
            if (error != null) {
                listener.onLoadFailed(error);
                return;
            }
            TextView view = AdPlaceholder.view(group.getContext(), 0, 0);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onClick();
            });
            group.removeAllViews();
            group.addView(view);
            listener.onLoadSuccessed();
        });
    }

    /**
     * Pause and resume do nothing here because no video plays, while the Mintegral handler pauses
     * and resumes its video with them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        listener = null;
        group.removeAllViews();
    }
}
