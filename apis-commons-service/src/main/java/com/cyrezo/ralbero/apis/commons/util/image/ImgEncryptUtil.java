package com.cyrezo.ralbero.apis.commons.util.image;

/**
 * Encoded consumer password for the image service request head.
 */
public class ImgEncryptUtil {

    public static String getEncPwd(String pwd) {
        return Base64EncryptUtil.encoder(pwd);
    }
}
