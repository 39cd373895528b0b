/*
 * Picks one identifier for the device and reuses it. getPhoneId tries sources in a fixed order:
 * the static cache, the stored preference, the external-storage id file, IMEI,
 * DeviceInfo.getDeviceId, MEID, IMSI, Android ID, and last a hashed random UUID. It stops at the
 * first value that passes isValidId. A value found after the file step is written back to
 * preferences and the file through savePhoneId, so later calls stop at an earlier step.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.pelvonia.ad.tools.SpManager;

import java.lang.reflect.Method;

public final class PhoneIdProvider {
    private static String cachedPhoneId = "";

    // Tries each identifier source in turn and keeps the first valid one.
    public static synchronized String getPhoneId() {
        String id;
        if (isValidId(cachedPhoneId)) {
            return cachedPhoneId;
        }
        cachedPhoneId = SpManager.getString("phone_id", "");
        if (isValidId(cachedPhoneId)) {
            return cachedPhoneId;
        }
        // A hit from the file is copied into preferences but not rewritten to the file.
        cachedPhoneId = LocalFileStore.readIdFile();
        if (isValidId(cachedPhoneId)) {
            SpManager.putString("phone_id", cachedPhoneId);
            AmJyLog.log("---GetAppInfo---", "file");
            return cachedPhoneId;
        }
        id = readImei(true);
        cachedPhoneId = id;
        if (isValidId(id)) {
            savePhoneId(cachedPhoneId);
            AmJyLog.log("---GetAppInfo---", "imei");
            return cachedPhoneId;
        }
        cachedPhoneId = DeviceInfo.getDeviceId();
        if (isValidId(cachedPhoneId)) {
            savePhoneId(cachedPhoneId);
            AmJyLog.log("---GetAppInfo---", "DeviceId");
            return cachedPhoneId;
        }
        cachedPhoneId = readImei(false);
        if (isValidId(cachedPhoneId)) {
            savePhoneId(cachedPhoneId);
            AmJyLog.log("---GetAppInfo---", "imei min");
            return cachedPhoneId;
        }
        cachedPhoneId = DeviceInfo.getImsi();
        if (isValidId(cachedPhoneId)) {
            savePhoneId(cachedPhoneId);
            AmJyLog.log("---GetAppInfo---", "imsi");
            return cachedPhoneId;
        }
        cachedPhoneId = DeviceInfo.getAndroidId();
        if (isValidId(cachedPhoneId)) {
            savePhoneId(cachedPhoneId);
            AmJyLog.log("---GetAppInfo---", "android_id");
            return cachedPhoneId;
        }
        cachedPhoneId = DeviceInfo.getUuid();
        if (isValidId(cachedPhoneId)) {
            savePhoneId(cachedPhoneId);
            AmJyLog.log("---GetAppInfo---", "uuid");
            return cachedPhoneId;
        }
        return "";
    }

    private static boolean isValidId(String value) {
        return !TextUtils.isEmpty(value) && !value.contains("unkn");
    }

    /**
     * true reads IMEI and false reads MEID; returns "" without READ_PHONE_STATE or on any
     * exception. API 26+ queries slots 0 and 1, API 21–25 tries a system property and then
     * length-filtered legacy ids, and older versions use only the single device id.
     */
    private static String readImei(boolean includeImei) {
        try {
            if (ContextCompat.checkSelfPermission(AppContext.getContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String id;
                    if (includeImei) {
                        id = tm.getImei(0);
                        if (isValidId(id)) return id;
                        id = tm.getImei(1);
                        if (isValidId(id)) return id;
                        // Reached only when both IMEIs failed isValidId, so this gives "" or a
                        // value containing "unkn", which getPhoneId then rejects.
                        return pickBetterId(tm.getImei(0), tm.getImei(1));
                    } else {
                        id = tm.getMeid(0);
                        if (isValidId(id)) return id;
                        id = tm.getMeid(1);
                        if (isValidId(id)) return id;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String key = includeImei ? "ril.gsm.imei" : "ril.cdma.meid";
                    String prop = getSystemProperty(key);
                    if (!TextUtils.isEmpty(prop)) {
                        // A property may hold both slots separated by a comma. With two parts each
                        // part is tried in turn; otherwise only the first is tried.
                        String[] parts = prop.split(",");
                        if (parts.length == 2) {
                            if (isValidId(parts[0])) return parts[0];
                            if (isValidId(parts[1])) return parts[1];
                        } else if (isValidId(parts[0])) {
                            return parts[0];
                        }
                    }
                    String deviceId = tm.getDeviceId();
                    String subDeviceId = "";
                    try {
                        Method m = tm.getClass().getMethod("getDeviceId", int.class);
                        // Calls the slot overload by reflection, passing 1 for IMEI and 2 for
                        // MEID; if the call fails, subDeviceId stays "".
                        subDeviceId = (String) m.invoke(tm, includeImei ? 1 : 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // IMEI must have at least 15 characters and MEID exactly 14; e.g. a
                    // 14-character value is kept for MEID but cleared for IMEI.
                    if (includeImei) {
                        if (deviceId != null && deviceId.length() < 15) deviceId = "";
                        if (subDeviceId != null && subDeviceId.length() < 15) subDeviceId = "";
                    } else {
                        if (deviceId != null && deviceId.length() != 14) deviceId = "";
                        if (subDeviceId != null && subDeviceId.length() != 14) subDeviceId = "";
                    }
                    return pickBetterId(deviceId, subDeviceId);
                } else {
                    String deviceId = tm.getDeviceId();
                    if (includeImei) {
                        if (deviceId != null && deviceId.length() >= 15) return deviceId;
                    } else {
                        if (deviceId != null && deviceId.length() == 14) return deviceId;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Valid values win in argument order. Otherwise, of two non-empty values the one that sorts
     * later wins, and a single non-empty one is returned. Example: ("", "unknown") gives
     * "unknown".
     */
    private static String pickBetterId(String first, String second) {
        if (isValidId(first)) return first;
        if (isValidId(second)) return second;
        boolean firstEmpty = TextUtils.isEmpty(first);
        boolean secondEmpty = TextUtils.isEmpty(second);
        if (firstEmpty && secondEmpty) return "";
        if (!firstEmpty && !secondEmpty) {
            return first.compareTo(second) > 0 ? first : second;
        }
        return firstEmpty ? second : first;
    }

    /**
     * Reads a system property by reflection; any failure, including a missing class, gives "".
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method m = clazz.getMethod("get", String.class, String.class);
            return (String) m.invoke(clazz, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Writes preferences right away and the file asynchronously.
     */
    private static void savePhoneId(String id) {
        if (!isValidId(id)) return;
        SpManager.putString("phone_id", id);
        LocalFileStore.saveIdFile(id);
    }
}
