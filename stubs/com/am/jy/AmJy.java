// Stand-in for the ad server's request/response encoding com.am.jy.AmJy, with a scheme of its own
// (not the original's): AES/CBC/PKCS5Padding under this class's key and the per-message iv, carried
// as Base64 text. result() encodes a request "pm"; getResp() decodes the text result() gives. The ad
// server's response "pm" is that text Base64-encoded once more, as AppUtil.decodeResponse takes one
// Base64 layer off before calling getResp.
package com.am.jy;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AmJy {
    private static final byte[] KEY = "pifu-stand-in-k1".getBytes(StandardCharsets.UTF_8);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A fresh iv: 16 hex characters, used as the 16 iv bytes. */
    public static String getIvParam() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    public static String result(String plainJson, String iv) {
        byte[] out = crypt(Cipher.ENCRYPT_MODE, plainJson.getBytes(StandardCharsets.UTF_8), iv);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String getResp(String encoded, String iv) {
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(encoded, Base64.DEFAULT), iv), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] data, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
