/*
 * One call as sent: the target names, then parameter type names in the same order as the values.
 */
package com.jd.ins.channel.jsf.client;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 请求JSF服务的类
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class JSFRequest {
    private String namespace;
    private String clazzName;
    private String methodName;
    private String[] paramType;
    private Object[] param;

}
