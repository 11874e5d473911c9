/*
 * Timeouts for one interface, carried in JsfInterface and passed to execute on every call.
 */
package com.jd.ins.channel.jsf.client;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 某个请求的选项
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class HttpOptions {
    private int connectTimeoutMillis;
    private int soTimeoutMillis;

}
