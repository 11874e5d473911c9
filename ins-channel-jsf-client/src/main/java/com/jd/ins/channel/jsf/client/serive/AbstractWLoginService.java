/*
 * Validates login-verification requests, serializes them to JSON and passes them with a method
 * name to a subclass's exec, then parses the JSON string exec returns into the matching response
 * type. The three verify methods share these steps, differing only in the required key field, the
 * method constant and the target type. exec owns the transport, while log gives subclasses one
 * format: error level on an exception or rejected status, info level with the response otherwise.
 */
package com.jd.ins.channel.jsf.client.serive;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jd.ins.channel.jsf.client.JacksonUtils;
import com.jd.wlogin.api.VerifyAppLoginResult;
import com.jd.wlogin.api.VerifyH5LoginResult;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

@Slf4j
public abstract class AbstractWLoginService implements WLoginService {
    /**
     * Subclasses treat any gateway response code other than this as a failed call.
     */
    protected static final String SUCCESS = "0000";
    public static final String BASE_PATH = "/channel/jsf/v2/wlogin/";
    public static final String METHOD_H5_OLD = "verify";
    public static final String METHOD_H5 = "verifyH5";
    public static final String METHOD_APP = "verifyApp";

    @Override
    public WLoginResponse verifyH5Login(WLoginRequest request) {
        // A null request or client info throws NullPointerException, and a null appid or empty
        // ptKey throws IllegalArgumentException, both before exec is called.
        if (request == null || request.getClientInfo() == null) {
            throw new NullPointerException();
        }
        if (request.getAppid() == null || StringUtils.isEmpty(request.getPtKey())) {
            throw new IllegalArgumentException();
        }
        String data = JacksonUtils.toJsonStr(request);
        String response = this.exec(METHOD_H5_OLD, data);
        return JacksonUtils.parseJson(response, WLoginResponse.class);
    }

    @Override public VerifyResponse<VerifyH5LoginResult> verifyH5(WLoginRequest request) {
        if (request == null || request.getClientInfo() == null) {
            throw new NullPointerException();
        }
        if (request.getAppid() == null || StringUtils.isEmpty(request.getPtKey())) {
            throw new IllegalArgumentException();
        }
        String data = JacksonUtils.toJsonStr(request);
        String response = this.exec(METHOD_H5, data);
        // The anonymous TypeReference keeps the generic argument, so the result is parsed as
        // VerifyH5LoginResult rather than an untyped map.
        return JacksonUtils.parseJson(response, new TypeReference<VerifyResponse<VerifyH5LoginResult>>(){});
    }

    @Override public VerifyResponse<VerifyAppLoginResult> verifyApp(WAppLoginRequest request) {
        if (request == null || request.getClientInfo() == null) {
            throw new NullPointerException();
        }
        // Same checks as the H5 methods, but the app request requires wsKey instead of ptKey.
        if (request.getAppid() == null || StringUtils.isEmpty(request.getWsKey())) {
            throw new IllegalArgumentException();
        }
        String data = JacksonUtils.toJsonStr(request);
        String response = this.exec(METHOD_APP, data);
        return JacksonUtils.parseJson(response, new TypeReference<VerifyResponse<VerifyAppLoginResult>>(){});
    }

    /**
     *
     * @param method 接口
     * @param data 请求的json数据
     * @return 网关响应中的data字符串
     */
    protected abstract String exec(String method, String data);

    /**
     * @param data 请求的json数据
     * @param time 耗时（毫秒）
     */
    protected void log(String data, int status, String response, long time, Exception exception, String url) {
        if (exception == null) {
            // Status 0 comes from OpenGatewayWLoginService, whose transport has no HTTP status.
            if ((status < 200 && status != 0) || status >= 300) {
                log.error("call({}) [{}], status:{}, request:{}", time, url, status, data);
            } else {
                log.info("call({}) [{}], status:{}, request:{}, response:{}", time, url, status, data, response);
            }
        } else {
            log.error("call({}) [{}], status:{}, response:{}", time, url, status, response,
                    exception);
        }
    }

    @Getter
    @Setter
    @ToString
    public static class ReturnResult {
        /**
         * json字符串
         */
        private String data;
        /**
         * 错误码
         */
        private String code;
        /**
         * 错误信息
         */
        private String msg;
    }
}
