/*
 * Static helpers over one private preferences file, reached through AppContext on every call, so
 * AppContext must be initialised before any read or write. Each put commits synchronously on the
 * calling thread and ignores the boolean that commit returns. Each get returns def when the key is
 * absent.
 */
package com.pelvonia.ad.tools;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppContext;

/**
 * 广告 SDK 的 SharedPreferences 读写，键名见 SpKeys。
 */
public final class SpManager {
    private static final String NAME = "amjy_ad";

    /**
     * getSharedPreferences hands back the same instance for a name within a process, so this
     * repeated lookup does not reopen the file.
     */
    private static SharedPreferences sp() {
        return AppContext.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }
}
