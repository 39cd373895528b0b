/*
 * Converts between px and dp and reads screen size from the application context's display metrics,
 * and posts work onto one shared main-thread Handler. Screen height is cached after the first
 * nonzero real-size read.
 */
package app.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;

@SuppressWarnings("deprecation")

public final class ScreenUtil {

    private static final Handler mainHandler=new Handler(Looper.getMainLooper());
    /**
     * Zero means not yet measured; once it is set, getScreenHeight never measures again, so later
     * display changes are not seen.
     */
    private static int cachedRealHeight = 0;

    public static int getScreenWidth() {
        return AppContext.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int floatPxToDp(float px) {
        final float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value: 55 px at density 2.75 is 20.0,
        // plus 0.5 gives 20.
        return (int) (px / scale + 0.5f);
    }


    public static int dpToPx(int dp) {
        float density = AppContext.getInstance().getResources().getDisplayMetrics().density;
        // 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, so the result is 28.
        return (int) (dp * density + 0.5f);
    }

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainDelayed(Runnable runnable,long delayMs) {
        mainHandler.postDelayed(runnable,delayMs);
    }


    public static int getScreenHeight() {
        try {
            if (cachedRealHeight != 0) {
                return cachedRealHeight;
            }
            WindowManager windowManager = (WindowManager) AppContext.getInstance().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize includes the system bar areas; older versions use getSize, which
            // excludes them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                display.getRealSize(point);
            } else {
                display.getSize(point);
            }
            // A zero height is not cached and the metrics height is returned instead, so the next
            // call measures again.
            if (point.y != 0) {
                cachedRealHeight = point.y;
                return point.y;
            } else {
                return AppContext.getInstance().getResources().getDisplayMetrics().heightPixels;
            }
        } catch (Exception e) {
            return AppContext.getInstance().getResources().getDisplayMetrics().heightPixels;
        }
    }


    public static int pxToDp(int pxValue) {
        final float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
