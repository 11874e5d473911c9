package com.cyrezo.ralbero.apis.adminapp.utils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Base64;

/**
 * DES (ECB, PKCS5) text cipher for channel user passwords, Base64 text on the encrypted side.
 * The key comes from the setting apis.admin.des-key (at least 8 characters); none is built in.
 */
@Component
public class DesEncodeUtil {

    private static String desKey;

    @Value("${apis.admin.des-key:}")
    public void setDesKey(String key) {
        desKey = key;
    }

    /** Encrypts plain text. */
    public static String getEncString(String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException("DES encrypt failed", e);
        }
    }

    /** Decrypts text made by getEncString. */
    public static String getDesString(String encrypted) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encrypted));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("DES decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        if (desKey == null || desKey.length() < 8) {
            throw new IllegalStateException("apis.admin.des-key is not set");
        }
        Key key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(desKey.getBytes(StandardCharsets.UTF_8)));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher;
    }
}
