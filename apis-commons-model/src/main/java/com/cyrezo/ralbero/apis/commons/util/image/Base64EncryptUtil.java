/*
 * Converts text to and from Base64 over its UTF-8 bytes with the Commons Codec Base64 codec, and
 * wraps a charset failure in an IllegalStateException.
 */
package com.cyrezo.ralbero.apis.commons.util.image;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64编码工具类
 *
 */
public class Base64EncryptUtil {

    /**
     * 加密
     *
     * @param str 数据
     * @return 加密后结果
     */
    public static String encoder(String str) {
        Base64 base64 = new Base64();
        try {
            return base64.encodeToString(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("数据加密错误" + e.getMessage(), e);
        }
    }

    /**
     * 解密
     *
     * @param base64Str 加密后的数据
     * @return 解密后结果
     */
    public static String decoder(String base64Str) {
        Base64 base64 = new Base64();
        try {
            // Form URL decoding turns '+' into a space, so spaces are put back to '+' before
            // decoding, and newlines from line-wrapped input are dropped.
            base64Str = base64Str.replace(" ", "+");
            base64Str = base64Str.replace("\n", "");

            byte[] bt = base64.decode(base64Str);
            return new String(bt, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("数据解密错误" + e.getMessage(), e);
        }
    }
}
