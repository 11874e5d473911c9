/*
 * Stateless static helpers turn UTF-8 text into Base64 ciphertext and back; decrypt reverses
 * encrypt only with the same key string.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the key's UTF-8 bytes (16/24/32 bytes), Base64 text.
 */
public class AesUtils {

    public static String encrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Key length in UTF-8 bytes picks the AES size, so 16 ASCII characters give AES-128; other
        // byte counts make init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // Padding rounds up to whole 16-byte blocks: 5 input bytes give 16 cipher bytes, 24 Base64
        // characters.
        return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // Non-Base64 input fails in decode with IllegalArgumentException before any decryption.
        return new String(cipher.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
    }
}
