package com.cyrezo.ralbero.apis.business.app.starter.utils;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.DES;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * DES (ECB, PKCS5) with a key taken from the first 8 bytes of the secret; Base64 text.
 */
public class DesUtils {

    private final DES des;

    public DesUtils(String secret) {
        this.des = SecureUtil.des(Arrays.copyOf(secret.getBytes(StandardCharsets.UTF_8), 8));
    }

    public String encrypt(String text) {
        return des.encryptBase64(text, StandardCharsets.UTF_8);
    }

    /** Returns null when the text cannot be decrypted. */
    public String decrypt(String text) {
        try {
            return des.decryptStr(text, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
