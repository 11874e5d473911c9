/*
 * App login request; Lombok's @NonNull adds null checks to the generated setters, separate from
 * the checks verifyApp performs.
 */
package com.jd.ins.channel.jsf.client.serive;

import com.jd.wlogin.api.ClientInfo;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

/**
 * app登录请求参数
 */
@Getter
@Setter
@ToString
public class WAppLoginRequest {
    @NonNull
    private Integer appid;
    @NonNull
    private String wsKey;
    @NonNull
    private ClientInfo clientInfo;

}
