/*
 * Encrypts text with AES in ECB mode and returns the ciphertext as Base64.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.stereotype.Component;

/**
 * AES/ECB/PKCS5Padding with the key's UTF-8 bytes (16/24/32 bytes), Base64 text.
 */
@Component
public class AesUtils {

    /**
     * A key whose UTF-8 form is not 16, 24 or 32 bytes makes init throw. Each call creates its own
     * Cipher, so calls share no cipher state.
     */
    public String encrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }
}
