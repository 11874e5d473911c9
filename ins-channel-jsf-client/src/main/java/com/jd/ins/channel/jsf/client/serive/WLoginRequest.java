/*
 * H5 login request used by both H5 verify methods; isNeedJsonValue defaults to false.
 */
package com.jd.ins.channel.jsf.client.serive;

import com.jd.wlogin.api.ClientInfo;

import lombok.Data;

/**
 * h5登录请求参数
 */
@Data
public class WLoginRequest {
    private Integer appid;
    private String ptKey;
    private ClientInfo clientInfo;
    private Boolean isNeedJsonValue = false;
}
