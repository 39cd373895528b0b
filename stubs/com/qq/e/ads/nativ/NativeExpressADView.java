// Stand-in for the Tencent GDT SDK's NativeExpressADView: render fills it with the plain "AD"
// placeholder and reports render success, then exposure once it is on a window.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import adstandin.AdPlaceholder;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        AdPlaceholder.post(() -> {
            removeAllViews();
            addView(AdPlaceholder.view(getContext(), () -> listener.onADClicked(this)));
            listener.onRenderSuccess(this);
            AdPlaceholder.onAttach(this, () -> listener.onADExposure(this));
        });
    }

    public void destroy() {
        removeAllViews();
    }

    public void preloadVideo() {
        // the placeholder has no video
    }

    public AdData getBoundData() {
        return new AdData();
    }

    public static class AdData {
        /** 2 is a video ad; the placeholder is a picture (1). */
        public int getAdPatternType() {
            return 1;
        }
    }
}
