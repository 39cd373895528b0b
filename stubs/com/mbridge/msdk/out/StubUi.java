// Stand-in support, not a Mintegral SDK class: main-looper posting, the load check, the placeholder
// ad view and the full-screen dialog that the Mintegral stand-ins share.
package com.mbridge.msdk.out;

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

import com.mbridge.msdk.MBridgeSDK;

public final class StubUi {
    /** How long a full-screen ad or a splash stays up before it closes by itself. */
    public static final long SHOW_MS = 3000;

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    /** Why a load can't be served, or null: the SDK must be initialised, unit ids are numeric. */
    public static String loadError(String unitId) {
        if (!MBridgeSDK.initialized) return "sdk not initialized";
        return TextUtils.isEmpty(unitId) || !TextUtils.isDigitsOnly(unitId) ? "invalid unit id: " + unitId : null;
    }

    /** A solid-colour "AD" view that fills its parent. */
    public static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Shows content full screen: shown runs once it is up, ended after SHOW_MS just before the
     * dialog closes itself, closed once it is gone. Returns false for a missing or finishing activity.
     */
    public static boolean showFullScreen(Context context, View content, Runnable shown, Runnable ended, Runnable closed) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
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
