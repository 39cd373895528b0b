/*
 * Shared string keys for values kept through SpManager, plus a set of report-type prefixes.
 * CacheManager reads and writes the phone id and large-image width under the keys defined here.
 * The string values, not the field names, are what storage sees, so renaming a field keeps saved
 * data reachable, while changing a value leaves earlier entries under the old key.
 */
package com.pelvonia.ad.manager;

import androidx.annotation.Keep;

@Keep
public class SpKeys {

    /**
     * Fields declared without final, like this one and imsi, can be reassigned at runtime, and
     * every reader then sees the new key.
     */
    public static String imei = "imei";
    public static String bssid = "bssid";
    public static String ssid = "ssid";
    public static String isMusicOn = "isMusicOn";
    public static String channel = "channel";
    /**
     * The field name and the stored key differ here ("location_desc"), as they also do for the two
     * cross_* keys and ChenyingUserId.
     */
    public static String location_des = "location_desc";
    public static String meid = "meid";
    public static String real_imei = "real_imei";
    public static String chenyingUserId = "ChenyingUserId";
    public static final String token = "token";
    /**
     * Key under which CacheManager.getPhoneId and updatePhoneId keep the phone id.
     */
    public static final String phoneId = "phone_id";
    public static final String bubble_double_gailv = "bubble_double_gailv";
    public static final String ad_white_list = "ad_white_list";
    /**
     * Stored as "cross_video_task", not under the field name.
     */
    public static final String video_task_jiange = "cross_video_task";
    public static final String guanggaowei_jiange = "cross_ad_second";
    public static final String chaping_gailv = "chaping_gailv";
    public static final String shipin_shipinshangpin = "shipin-shipinshangpin";
    public static final String chaping_delay = "chaping_delay";
    public static String imsi = "imsi";
    public static final String oaid = "oaid";
    public static final String gid = "gid";
    public static final String uid = "uid";
    public static final String amap_code = "amap_code";
    public static final String s_chance = "s_chance";
    public static final String lat = "lat";
    public static final String lng = "lng";
    public static final String nickname = "nickname";
    public static final String cityName = "cityName";
    public static final String cityCode = "cityCode";
    public static final String location_time = "location_time";

    public static final String is_show_article_logo = "is_show_article_logo";
    public static final String article_logo = "article_logo";
    /**
     * Key read by CacheManager.getDatuWidth, with a default of 320, and written by
     * updateDatuWidth.
     */
    public static final String datuWidth = "datu_width";
    //上报类型
    public static final String show = "show_";
    public static final String click = "click_";
    public static final String close = "close_";
    public static final String request = "request_";
    /**
     * The value carries a doubled "t", so anything matching on it must use "requestt_failed_"
     * exactly.
     */
    public static final String requestt_failed = "requestt_failed_";
    public static final String request_success = "request_success_";
    public static final String install = "install_";
    public static final String skip = "skip_";
    public static final String complete = "complete_";
    public static final String login = "login_";
    public static final String start = "start_";

}
