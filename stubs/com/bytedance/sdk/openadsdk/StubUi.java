// Stand-in support, not a Pangle (Toutiao) SDK class: main-looper posting, the id check, the
// placeholder ad view and the full-screen dialog that the stand-ins of this package share.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class StubUi {
    /** How long a full-screen ad or a splash stays up before it closes by itself. */
    static final long SHOW_MS = 3000;

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    /** Error code for a load that can't be served, or 0: the SDK must be initialised, code ids are numeric. */
    static int loadError(AdSlot slot) {
        if (!TTAdSdk.initialized) return 40000;
        return slot == null || TextUtils.isEmpty(slot.codeId) || !TextUtils.isDigitsOnly(slot.codeId) ? 40006 : 0;
    }

    static String message(int code) {
        return code == 40000 ? "sdk not initialized" : "invalid code id";
    }

    /** A solid-colour "AD" view; sizes in dp, 0 or less means match the parent. */
    static TextView placeholder(Context context, float widthDp, float heightDp) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Shows content full screen: shown runs once it is up, ended after SHOW_MS just before the
     * dialog closes itself, closed once it is gone. Returns false for a missing or finishing activity.
     */
    static boolean showFullScreen(Activity activity, View content, Runnable shown, Runnable ended, Runnable closed) {
        if (activity == null || activity.isFinishing()) return false;
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.setOnShowListener(d -> {
            shown.run();
            postDelayed(() -> {
                ended.run();
                try {
                    dialog.dismiss(); // the dismiss listener runs even if the window is gone
                } catch (RuntimeException ignored) {
                }
            }, SHOW_MS);
        });
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        return true;
    }
}
