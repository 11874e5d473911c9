/*
 * Names the wire field codes shared by request building, signing and reply checking; the
 * description argument is not stored.
 */
package com.jd.ins.opengw.client.common.signature;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * 请求参数枚举
 */
public enum  SignParameterEnum {
    APP_KEY("appKey", "appKey"),
    SERVICE_NAME("serviceName","serviceName"),
    DATA("data", "业务参数"),
    TIMESTAMP("timestamp", "时间戳"),
    SIGN("sign", "签名"),
    ;

    private String code;

    SignParameterEnum(String code, String desc) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns every code except sign, in declaration order; these are the fields that
     * encryptAndSign puts into the sign content.
     */
    public static List<String> getCodeList() {
        List<String> codeList = Lists.newArrayList();
        for (SignParameterEnum en : SignParameterEnum.values()) {
            if (en != SIGN) {
                codeList.add(en.getCode());
            }
        }
        return codeList;
    }
}
