// Stand-in for the Pangle (Toutiao) SDK's com.bytedance.sdk.openadsdk.TTAdDislike (its callback only).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
