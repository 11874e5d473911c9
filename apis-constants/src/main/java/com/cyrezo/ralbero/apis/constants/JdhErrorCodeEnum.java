/*
 * Error codes kept as key and value string pairs and exposed through the ErrorCode getters;
 * ERR_B1003 and ERR_B1021 carry empty messages.
 */
package com.cyrezo.ralbero.apis.constants;

public enum  JdhErrorCodeEnum implements ErrorCode{
    ERR_B0000("0000","成功"),
    ERR_B1001("1001","安全验证错误，鉴权失败"),
    ERR_B1002("1002","内部系统异常，暂不能提供服务"),
    ERR_B1003("1003",""),
    ERR_B1004("1004","报文内容格式解析错误"),
    ERR_B1005("1005","请求参数XX不能为空"),
    ERR_B1006("1006","理赔核心请求异常，返回为空"),
    ERR_B1007("1007","保险支付金额不得大于350元"),
    ERR_B1008("1008","保险支付金额不能为空"),
    ERR_B1021("1021",""),
    ;



    private String key;
    private String value;

    JdhErrorCodeEnum(String key, String value){
        this.key = key;
        this.value = value;
    }


    @Override
    public String getKey() {
        return key;
    }

    /**
     * Each constant is a single shared instance, so a new key or value set here is seen by every
     * user of this enum in the JVM.
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
