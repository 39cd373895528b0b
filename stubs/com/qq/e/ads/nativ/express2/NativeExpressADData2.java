// Stand-in for the Tencent GDT SDK's NativeExpressADData2: one loaded ad whose view is the plain
// "AD" placeholder; render reports render success, then exposure once the view is on a window.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;

import adstandin.AdPlaceholder;

public class NativeExpressADData2 {
    private final View view;
    private AdEventListener listener;

    NativeExpressADData2(Context context) {
        view = AdPlaceholder.view(context, () -> {
            if (listener != null) listener.onClick();
        });
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void render() {
        AdPlaceholder.post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess();
            AdPlaceholder.onAttach(view, () -> {
                if (listener != null) listener.onExposed();
            });
        });
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
        listener = null;
    }
}
