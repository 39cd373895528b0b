// Stand-in for the Pangle (Toutiao) SDK's splash ad com.bytedance.sdk.openadsdk.TTSplashAd: a
// full-size placeholder "AD" view that reports its show once on screen, a click on tap, and the end
// of its time after StubUi.SHOW_MS.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import adstandin.AdPlaceholder;

public final class TTSplashAd {
    private final TextView view;
    private AdInteractionListener listener;
    private boolean shown;

    TTSplashAd(Context context) {
        view = AdPlaceholder.view(context, 0, 0);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, 2);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) return;
                shown = true;
                AdPlaceholder.post(() -> {
                    if (listener != null) listener.onAdShow(v, 2);
                });
                AdPlaceholder.postDelayed(() -> {
                    if (listener != null) listener.onAdTimeOver();
                }, StubUi.SHOW_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
