/*
 * Fixed set of result codes, each constant pairing a six-character numeric code string with a
 * Chinese message; getKey and getValue return these two strings and override methods of the
 * ErrorCode interface the enum implements.
 */
package com.cyrezo.ralbero.apis.constants;

public enum AnalysisErrorCodeEnum implements ErrorCode {
    // 成功
    ERR_B000000("000000", "成功"),

    ERR_B010001("010001", "报文内容格式解析错误"),

    ERR_B110001("110001", "内部系统异常，暂不能提供服务"),

    ERR_B110002("110002", "影像系统上传失败，无法报案"),

    ERR_B110999("110999", ""),

    ERR_A010004("010004", "安全验证错误，报文签名验证失败"),

    ERR_B010006("010006", "报文内容参数校验错误"),

    ERR_B020001("020001", "该订单已回传保号，不允许重复确认出单");


    private String key;

    private String value;


    // 不允许外部类调用，同时限制了外部类的继承
    private AnalysisErrorCodeEnum(String key, String value){
        this.key=key;
        this.value=value;
    }
    /**
     * @return the code
     */
    @Override
    public String getKey() {
        return key;
    }

    /**
     * @param key
     *            the code to set
     */
    public void setKey(String key) {
        // The key is not final and each constant is a single shared instance, so this change is
        // seen by every user of the constant afterwards.
        this.key = key;
    }

    /**
     * @return the message
     */
    @Override
    public String getValue() {
        return value;
    }

    /**
     * @param value
     *            the message to set
     */
    public void setValue(String value) {
        this.value = value;
    }
}
