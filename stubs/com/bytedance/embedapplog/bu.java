// Stand-in for the ByteDance app-log SDK's internal OAID loader, as the app names it
// (com.bytedance.embedapplog.bu, reached by reflection): a() tells the observer, later on the main
// looper, that no OAID is available (no OAID provider is present), i.e. an empty id.
package com.bytedance.embedapplog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class bu {
    private bu(Context context) {
    }

    private void a() {
        final IOaidObserver observer = AppLog.oaidObserver;
        if (observer != null) {
            new Handler(Looper.getMainLooper()).post(() -> observer.onOaidLoaded(new IOaidObserver.Oaid("")));
        }
    }
}
