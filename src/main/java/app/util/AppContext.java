/*
 * Holds one process-wide Application reference set by init; the three getters return that same
 * field, which stays null until init runs.
 */
package app.util;

import android.app.Application;

/**
 * 全局 Application。App.onCreate 调用 init 后才可使用。
 */
public final class AppContext {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getInstance() {
        return application;
    }

    public static Application get() {
        return application;
    }

    public static Application getContext() {
        return application;
    }
}
