/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns lowercase hex, two digits per byte; on
 * any exception the input is returned unchanged.
 */
package app.util;

import java.security.MessageDigest;

public final class Md5Util {
    public static String md5(String input) {
        String hexString;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes("UTF-8"));
            byte[] digest = md.digest();
            StringBuffer hexStringBuilder = new StringBuffer();
            for (int j = 0; j < digest.length; j++) {
                // & 255 maps signed bytes to 0–255. Example: 0x0a gives "a", one digit, so "0a" is
                // appended.
                if (Integer.toHexString(digest[j] & 255).length() == 1) {
                    hexStringBuilder.append("0").append(Integer.toHexString(digest[j] & 255));
                } else {
                    hexStringBuilder.append(Integer.toHexString(digest[j] & 255));
                }
            }
            hexString = hexStringBuilder.toString();
        } catch (Exception e) {
            hexString = input;
        }
        return hexString;
    }
}
