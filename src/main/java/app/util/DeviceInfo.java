/*
 * Reads app and device identifiers and caches most of them in static fields or SpManager
 * preferences. getDeviceId, getImsi and getAndroidId follow one pattern: they return a stored
 * value if it passes isValidValue. Otherwise they read from the system, using telephony only when
 * READ_PHONE_STATE is granted, and store the result only if it is valid. getPhoneId delegates to
 * PhoneIdProvider, which in turn calls getDeviceId, getImsi, getAndroidId and getUuid as
 * fallbacks.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.pelvonia.ad.manager.SpKeys;
import com.pelvonia.ad.tools.SpManager;

import java.util.UUID;

public final class DeviceInfo {
    /**
     * "0" means not loaded; getUid re-reads preferences while uid stays "0", so a uid stored later
     * is still picked up.
     */
    private static String uid = "0";
    private static String versionName = "";
    private static String appName = "";
    private static String channel = null;

    public static String getUid() {
        if (uid.equals("0")) {
            uid = SpManager.getString("uid", "0");
        }
        return uid;
    }

    /**
     * Rejects null, empty, and any value containing "unkn", such as "unknown".
     */
    private static boolean isValidValue(String value) {
        return !TextUtils.isEmpty(value) && !value.contains("unkn");
    }

    public static int getSdkCode() {
        return 107;
    }

    /**
     * On failure versionName stays empty, so the lookup is tried again on the next call. The inner
     * catch runs only if printStackTrace itself throws.
     */
    public static String getAppVersion() {
        if (TextUtils.isEmpty(versionName)) {
            try {
                versionName = AppContext.getContext().getPackageManager().
                        getPackageInfo(AppContext.getContext().getPackageName(), 0).versionName;
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    versionName = "";
                }
            }
        }

        return versionName;
    }

    /**
     * The label string is returned straight from resources and never stored in appName, so a
     * successful call repeats the lookup each time.
     */
    public static String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            try {
                int labelRes = AppContext.getContext().getPackageManager().
                        getPackageInfo(AppContext.getContext().getPackageName(), 0).applicationInfo.labelRes;
                return AppContext.getContext().getResources().getString(labelRes);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    appName = "";
                }
            }
        }

        return appName;
    }

    public static String getPhoneId() {
        return PhoneIdProvider.getPhoneId();
    }

    public static String getChannel() {
        // channel starts null, and TextUtils.isEmpty treats null as empty, so the first call loads
        // it from preferences.
        if (TextUtils.isEmpty(channel)) {
            channel = SpManager.getString(SpKeys.channel, "");
        }
        return channel;
    }

    /**
     * Example: a stored "unknown" fails the check, so the telephony id is read, and if that id is
     * valid it replaces the stored value. Without the permission, the invalid stored value itself
     * is returned.
     */
    public static String getDeviceId() {
        String deviceId = SpManager.getString("deviceId", "");
        if (isValidValue(deviceId)) {
            return deviceId;
        }
        try {
            if (hasPhoneStatePermission()) {
                deviceId = getTelephonyManager().getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isValidValue(deviceId)) {
            SpManager.putString("deviceId", deviceId);
        }
        // Telephony may return null; callers always get a non-null string.
        return deviceId != null ? deviceId : "";
    }

    /**
     * Same caching as getDeviceId, under the "imsi" key; an invalid value is returned as-is.
     */
    public static String getImsi() {
        String imsi = null;
        try {
            imsi = SpManager.getString("imsi", "");
            if (isValidValue(imsi)) {
                return imsi;
            }
            try {
                if (hasPhoneStatePermission()) {
                    imsi = getTelephonyManager().getSubscriberId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isValidValue(imsi)) {
                SpManager.putString("imsi", imsi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi != null ? imsi : "";
    }

    /**
     * Unlike getDeviceId and getImsi, this returns "" instead of an invalid value.
     */
    public static String getAndroidId() {
        try {
            String cachedValue = SpManager.getString("base_getAndroidID", "");
            if (isValidValue(cachedValue)) {
                return cachedValue;
            }
            // Reads the "android_id" secure setting through the app context's content resolver.
            String androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), "android_id");
            if (isValidValue(androidId)) {
                SpManager.putString("base_getAndroidID", androidId);
                return androidId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gives a fresh random value on each call, normally 32 hex characters; nothing is cached here,
     * so keeping it is left to the caller.
     */
    public static String getUuid() {
        try {
            return Md5Util.md5(UUID.randomUUID().toString());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Checked before each telephony read, since those reads need READ_PHONE_STATE.
     */
    private static boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(AppContext.getContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
