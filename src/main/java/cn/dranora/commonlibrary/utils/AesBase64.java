/*
 * Encrypts UTF-8 text with AES and returns Base64 with no line breaks; any crypto error is
 * rethrown as IllegalStateException.
 */
package cn.dranora.commonlibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the key string's bytes, the result in Base64.
 */
public class AesBase64 {
    public static String aesEncrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used directly, so the key string has to encode to a valid
            // AES key length such as 16 bytes, or init fails.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
