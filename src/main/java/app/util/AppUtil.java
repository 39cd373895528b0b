package app.util;

import android.util.Base64;

import com.am.jy.AmJy;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppUtil {
    /**
     * 获取当前日期
     *
     * @return 格式化的日期字符串，格式为"yyyy-MM-dd"
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 将 Base64 解码后的数据交给 AmJy.getResp 处理
     *
     * @param key  传给 AmJy.getResp 的参数
     * @param data Base64 编码的数据
     * @return AmJy.getResp 的结果，出错时返回null
     */
    public static String decodeResponse(String key, String data) {
        String result = null;
        try {
            // Any failure, including null data or bad Base64, is caught and yields null. The
            // decoded bytes become text in the platform default charset.
            byte[] decodedBytes = Base64.decode(data.getBytes(), Base64.DEFAULT);
            result = AmJy.getResp(new String(decodedBytes), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
