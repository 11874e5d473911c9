/*
 * Result codes for the eco claim channel as key/message pairs behind the shared ErrorCode
 * interface; "00" marks success and "-1" a system error.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.consts;

public enum EcoErrorCodeEnum implements com.cyrezo.ralbero.apis.constants.ErrorCode {

    SUCCESS_C00("00", "处理成功"),
    ERROR_C01("-1", "系统错误"),
    ERROR_C07("07", "不存在对应保单"),
    ERROR_C08("08", "开户银行名称错误，请重新确认"),
    ERROR_C04("04", "MD5校验错误，非法的数据请求");

    private String key;

    private String value;


    EcoErrorCodeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Setting a key or value mutates the singleton constant for every caller in the JVM.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


}
