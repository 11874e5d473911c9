package com.cyrezo.ralbero.apis.business.app.starter.utils;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.spec.IvParameterSpec;

/**
 * Channel content encryption: a seed made by 3DES-CBC from (key, data), then AES with that seed.
 */
public class JDAZAesUtils {

    /** 3DES/CBC/PKCS5 of data with the first 24 bytes of key (zero IV); Base64 text. */
    public static String des3EncodeCbc(String key, String data) {
        SymmetricCrypto des3 = new SymmetricCrypto("DESede/CBC/PKCS5Padding", Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24));
        des3.setIv(new IvParameterSpec(new byte[8]));
        return des3.encryptBase64(data, StandardCharsets.UTF_8);
    }

    /** AES/ECB/PKCS5 with the first 16 bytes of the seed; Base64 text. */
    public static String encryptBase64(String seed, String content) {
        return aes(seed).encryptBase64(content, StandardCharsets.UTF_8);
    }

    public static String decryptBase64(String seed, String content) {
        return aes(seed).decryptStr(content, StandardCharsets.UTF_8);
    }

    private static SymmetricCrypto aes(String seed) {
        return SecureUtil.aes(Arrays.copyOf(seed.getBytes(StandardCharsets.UTF_8), 16));
    }
}
