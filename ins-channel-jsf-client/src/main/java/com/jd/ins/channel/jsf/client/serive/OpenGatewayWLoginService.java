/*
 * Implements exec over an open-gateway client: derives the service name from the method, logs each
 * call, and returns the response data only when the gateway code equals SUCCESS, raising
 * JsfHttpException otherwise or on transport errors.
 */
package com.jd.ins.channel.jsf.client.serive;

import com.jd.ins.channel.jsf.client.JsfHttpErrorCode;
import com.jd.ins.channel.jsf.client.JsfHttpException;
import com.jd.ins.opengw.client.OpenGwClient;
import com.jd.ins.opengw.client.entity.GatewayResponse;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

@Slf4j
public class OpenGatewayWLoginService extends AbstractWLoginService {

    public static final String OPENGW_SERVICE_NAME = "ins-channel-jsf/jd-wlogin2";

    private OpenGwClient client;

    public OpenGatewayWLoginService(OpenGwClient client) {
        if (client == null) {
            throw new NullPointerException("OpenGwClient is null");
        }
        this.client = client;
    }

    @Override
    protected String exec(String method, String data) {
        long stime = System.currentTimeMillis();
        GatewayResponse response = null;
        String serviceName;
        // The old H5 method uses the bare service name; others are appended, so verifyH5 becomes
        // ins-channel-jsf/jd-wlogin2/verifyH5.
        if (StringUtils.equals(method, METHOD_H5_OLD)) {
            // 兼容旧版
            serviceName = OPENGW_SERVICE_NAME;
        } else {
            serviceName = OPENGW_SERVICE_NAME + "/" + method;
        }
        Exception failure = null;
        try {
            response = client.call(serviceName, data);
        } catch (Exception e) {
            // Recorded before rethrowing so the finally block logs the call at error level with
            // the cause.
            failure = e;
            throw new JsfHttpException(JsfHttpErrorCode.ERR_HTTP, "请求网关接口错误", e);
        } finally {
            // Logging in finally records both outcomes; its own errors are caught so they cannot
            // replace the result or the thrown exception.
            try {
                log(data, 0, String.valueOf(response), System.currentTimeMillis() - stime, failure, serviceName);
            } catch (Exception e) {
                log.error("when do log", e);
            }
        }
        if (!StringUtils.equals(response.getCode(), SUCCESS)) {
            throw new JsfHttpException(JsfHttpErrorCode.ERR_HTTP, "请求网关接口错误:" + serviceName + ", response:" + response);
        }
        return response.getData();
    }
}
