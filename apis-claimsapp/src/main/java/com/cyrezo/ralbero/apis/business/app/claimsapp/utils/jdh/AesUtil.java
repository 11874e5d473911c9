/*
 * Decrypts Base64 AES/CBC/PKCS5Padding cipher text, using the UTF-8 bytes of a key and IV that the
 * caller passes in.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils.jdh;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with UTF-8 key and IV bytes; cipher text in Base64.
 */
public class AesUtil {

    private AesUtil() {
    }

    public static String decrypt(String content, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key must be 16, 24 or 32 bytes once UTF-8 encoded, and the IV must be 16 bytes.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, a wrong key or bad padding all end up wrapped in this one exception.
            throw new IllegalArgumentException("AES decrypt failed", e);
        }
    }
}
