package com.cyrezo.ralbero.coreapi.common.utils;

import cn.hutool.crypto.SecureUtil;

/**
 * Sign of sales-system calls: lower-case hex MD5 of the body followed by the sign key.
 */
public class SalesGenerateSignUtil {

    public static String getMd5(String body, String signKey) {
        return SecureUtil.md5((body == null ? "" : body) + (signKey == null ? "" : signKey));
    }
}
