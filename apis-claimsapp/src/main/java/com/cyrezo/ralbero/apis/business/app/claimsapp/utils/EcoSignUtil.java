/*
 * Builds an MD5 signature over the uuid, each business value in order, then the secret.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.crypto.SecureUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * @description eco签名
 **/
public class EcoSignUtil {
    /**
     * 生成签名
     * @param uuid 签名唯一标识
     * @param ecoSecret 秘钥
     * @param businessValue 自定义签名字段key
     * @return
     */
    public static String sign(String uuid,String ecoSecret,String... businessValue) {
        //eco签名原文：uuid拼接businessValue值拼接ecoScretKey

        //1、 判空
        if (StringUtils.isBlank(uuid) || StringUtils.isBlank(ecoSecret) || ObjectUtil.isEmpty(businessValue)) {
            // A blank uuid or secret, or no business values, yields null instead of a signature.
            return null;
        }

        //2、 拼接签名原文
        StringBuilder origin = new StringBuilder(uuid);
        for (String key : businessValue) {
            origin.append(key);
        }
        origin.append(ecoSecret);
        // For example, uuid "u", values "a" and "b", and secret "s" sign the string "uabs".
        return SecureUtil.md5(origin.toString());

    }
}
