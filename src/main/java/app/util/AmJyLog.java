package app.util;

import android.text.TextUtils;

import com.pelvonia.ad.AmJyManager;

public final class AmJyLog {
    /**
     * Messages are discarded in every build, so callers can log without cost. In non-debug builds
     * it returns at once.
     */
    public static void log(String tag, String message) {
        if (!AmJyManager.is_debug()) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "---AmjyLog---";
        }
        // No output is written; only the tag is checked.
        TextUtils.isEmpty(tag);
    }
}
