// Stand-in for the Mintegral SDK's native ad loader com.mbridge.msdk.out.MBNativeHandler: load()
// answers later on the main looper with "ad_num" placeholder campaigns (or the error for an
// uninitialised SDK or a unit id that is empty or not numeric); a registered view reports the
// impression once on screen and a click on tap.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.MBridgeConstans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adstandin.AdPlaceholder;

public class MBNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;
    private boolean impressed;

    /**
     * The context is ignored in this stub.
     */
    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put(MBridgeConstans.PLACEMENT_ID, placementId);
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.post(() -> {
            if (listener == null) return;
            Object unit = properties.get("unit_id");
            String error = StubUi.loadError(unit == null ? null : unit.toString());
            if (error != null) {
                listener.onAdLoadError(error);
                return;
            }
            Object num = properties.get("ad_num");
            // A missing or non-Integer ad_num gives one campaign, and a count of 0 or less is
            // raised to 1; the template type passed on is always the fixed value 2.
            int count = num instanceof Integer ? Math.max(1, (Integer) num) : 1;
            List<Campaign> campaigns = new ArrayList<>();
            for (int i = 0; i < count; i++) campaigns.add(new Campaign());
            listener.onAdLoaded(campaigns, 2);
        });
    }

    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClick(campaign);
        });
        if (view.isAttachedToWindow()) {
            impression();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    impression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void impression() {
        AdPlaceholder.post(() -> {
            if (!impressed && listener != null) {
                impressed = true;
                listener.onLoggingImpression(1);
            }
        });
    }

    public void release() {
        listener = null;
    }
}
