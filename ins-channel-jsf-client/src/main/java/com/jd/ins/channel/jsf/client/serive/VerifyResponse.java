/*
 * Generic form of the verification response: a result of type T plus status and error details at
 * user and system level.
 */
package com.jd.ins.channel.jsf.client.serive;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class VerifyResponse<T> {
    private T result;
    private int status;
    private Integer errCode;
    private String errMsg;
    private String userErrMsg;
    private Integer sysErrCode;
    private String sysErrMsg;
}
