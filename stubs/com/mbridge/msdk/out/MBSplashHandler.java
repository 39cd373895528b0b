// Stand-in for the Mintegral SDK's splash com.mbridge.msdk.out.MBSplashHandler: loadAndShow() answers
// later on the main looper (load failure for an uninitialised SDK or a unit id that is empty or not
// numeric), puts a placeholder "AD" view into the container, reports the show, a tick each second, a
// click on tap, and the dismiss after StubUi.SHOW_MS.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import adstandin.AdPlaceholder;

public class MBSplashHandler {
    private static final int REQ_TYPE = 1;
    private static final int DISMISS_TIME_OVER = 2;

    private final Activity activity;
    private final String unitId;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;

    public MBSplashHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        this.showListener = listener;
    }

    public void loadAndShow(ViewGroup container) {
        AdPlaceholder.post(() -> {
            String error = StubUi.loadError(unitId);
            if (error != null) {
                if (loadListener != null) loadListener.onLoadFailed(error, REQ_TYPE);
                return;
            }
            if (loadListener != null) loadListener.onLoadSuccessed(REQ_TYPE);
            if (container == null || activity.isFinishing()) {
                if (showListener != null) showListener.onShowFailed("no container to show in");
                return;
            }
            TextView view = AdPlaceholder.view(activity, 0, 0);
            view.setOnClickListener(v -> {
                if (showListener != null) showListener.onAdClicked();
            });
            container.addView(view);
            if (showListener != null) showListener.onShowSuccessed();
            for (long passed = 0; passed < StubUi.SHOW_MS; passed += 1000) {
                final long left = StubUi.SHOW_MS - passed;
                AdPlaceholder.postDelayed(() -> {
                    if (showListener != null) showListener.onAdTick(left);
                }, passed);
            }
            AdPlaceholder.postDelayed(() -> {
                if (showListener != null) showListener.onDismiss(DISMISS_TIME_OVER);
            }, StubUi.SHOW_MS);
        });
    }
}
