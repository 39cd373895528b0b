// Stand-in support shared by the ad SDK stand-ins in stubs/ (GDT, Kuaishou, Pangle, Mintegral):
// answers on the main looper and the plain "AD" placeholder, inline or full screen.
package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AdPlaceholder {
    /** How long a full-screen placeholder stays up, and a splash before it is dismissed. */
    public static final long SHOW_MS = 1500;

    private AdPlaceholder() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void later(Runnable r) {
        postDelayed(r, SHOW_MS);
    }

    public static void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    /** A solid-colour view with the word "AD"; a tap on it runs onClick (when not null). */
    public static TextView view(Context context, Runnable onClick) {
        TextView v = new TextView(context);
        v.setText("AD");
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.DKGRAY);
        v.setPadding(32, 32, 32, 32);
        if (onClick != null) v.setOnClickListener(x -> onClick.run());
        return v;
    }

    /** The placeholder sized in dp; 0 or less means match the parent. */
    public static TextView view(Context context, float widthDp, float heightDp) {
        TextView v = view(context, null);
        float density = context.getResources().getDisplayMetrics().density;
        v.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    /** Runs r (posted) once v is attached to a window. */
    public static void onAttach(View v, Runnable r) {
        if (v.isAttachedToWindow()) {
            post(r);
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Shows the placeholder full screen; onShow follows (posted). After SHOW_MS, if still up,
     * onEnd (may be null) runs and the placeholder closes itself. Any close runs onClose.
     */
    public static void fullScreen(Activity activity, Runnable onShow, Runnable onClick, Runnable onEnd, Runnable onClose) {
        showFullScreen(activity, view(activity, onClick), SHOW_MS, onShow, onEnd, onClose);
    }

    /**
     * Shows content full screen: shown runs once it is up, ended (may be null) after ms just before
     * the dialog closes itself, closed once it is gone. Returns false for a missing or finishing activity.
     */
    public static boolean showFullScreen(Context context, View content, long ms, Runnable shown, Runnable ended, Runnable closed) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return false;
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.setOnShowListener(d -> {
            shown.run();
            postDelayed(() -> {
                if (!dialog.isShowing()) return;
                if (ended != null) ended.run();
                try {
                    dialog.dismiss(); // the dismiss listener runs even if the window is gone
                } catch (RuntimeException ignored) {
                }
            }, ms);
        });
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        return true;
    }
}
