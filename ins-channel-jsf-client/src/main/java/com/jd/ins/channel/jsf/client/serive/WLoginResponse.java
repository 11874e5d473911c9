package com.jd.ins.channel.jsf.client.serive;

import com.jd.wlogin.api.VerifyH5LoginResult;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 响应数据
 */
@Getter
@Setter
@ToString
public class WLoginResponse {
    /**
     * 验证请求返回结果
     */
    private VerifyH5LoginResult result;
    /**
     * 状态
     */
    private int status;
    /**
     * 错误码
     */
    private Integer errCode;
    /**
     * 错误消息
     */
    private String errMsg;
    /**
     * 用户错误消息
     */
    private String userErrMsg;
    /**
     * 系统的错误码
     */
    private Integer sysErrCode;
    /**
     * 系统的错误信息
     */
    private String sysErrMsg;
}
