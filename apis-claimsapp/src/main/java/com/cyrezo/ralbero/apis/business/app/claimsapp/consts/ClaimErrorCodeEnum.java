/*
 * Claim-query error codes as key/message pairs behind the shared ErrorCode interface; keys repeat
 * across entries, with "0" used by three constants and "9001" by four, so a key alone cannot tell
 * which entry was meant.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.consts;

public enum ClaimErrorCodeEnum implements com.cyrezo.ralbero.apis.constants.ErrorCode {

    ERR_CL00000("0000", "成功"),
    ERR_CL10001("0", "非车理赔详情查询请求头和请求体不能为空"),
    ERR_CL10002("0", "未查询到相关数据"),
    ERR_CL10003("9001", "携程必须传入图片名后缀"),
    ERR_CL10004("9001", "未找到图片信息"),
    ERR_CL10005("9001", "业务编号必传"),
    ERR_CL10006("9002", "影像系统调用失败：h5imgapi接口配置不正确！"),
    ERR_CL10007("9001", "影像系统调用失败：未知错误"),
    ERR_CL10008("-1",   "理赔通知信息查询接调用异常"),
    ERR_CL10009("0", "非车理赔列表查询请求头和请求体不能为空"),
    ERR_CL10010("404", "查询不到该案件，请核实案件是否存在");


    private String key;
    private String value;


    ClaimErrorCodeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Enum constants are singletons, so setting a key or value here changes that constant for
     * every user in the JVM.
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
