// Stand-in support shared by the ad SDK stand-ins in stubs/ (Tencent GDT, Kuaishou): answers on
// the main looper and the plain "AD" placeholder, inline or full screen.
package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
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
        new Handler(Looper.getMainLooper()).postDelayed(r, SHOW_MS);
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
     * onEnd (may be null) runs and the placeholder closes itself. Any close (also Back) runs onClose.
     */
    public static void fullScreen(Activity activity, Runnable onShow, Runnable onClick, Runnable onEnd, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view(activity, onClick));
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        post(onShow);
        later(() -> {
            if (!dialog.isShowing()) return;
            if (onEnd != null) onEnd.run();
            dialog.dismiss();
        });
    }
}
