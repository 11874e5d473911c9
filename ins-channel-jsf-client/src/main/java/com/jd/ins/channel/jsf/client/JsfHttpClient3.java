/*
 * Client for a protocol that puts the class and method names in the URL path, sends only parameter
 * types, values and namespace as a JSON body, and expects a JSON reply of code, msg and data. It
 * overrides three hooks: setEntity builds the body, getURL builds the path, and getData unwraps
 * the reply, returning data when the code equals SUCCESS_CODE and throwing otherwise.
 */
package com.jd.ins.channel.jsf.client;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsfHttpClient3 extends JsfHttpClient {
    private static final Logger log = LoggerFactory.getLogger(JsfHttpClient3.class);

    /**
     * The only reply code getData treats as success.
     */
    public static final String SUCCESS_CODE = "0000";

    public JsfHttpClient3(CloseableHttpClient httpClient, String url) {
        super(httpClient, url);
    }

    @Override
    protected Logger getLog() {
        return log;
    }

    @Getter
    @Setter
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class JSFRequest3 {
        /**
         * Class and method names are left out because getURL already puts them in the path.
         */
        private String[] paramType;
        private Object[] param;
        private String namespace;
    }

    @Getter
    @Setter
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    private static class JSFResp3 {
        private String code;
        private String msg;
        private String data;
    }

    @Override
    protected void setEntity(RequestBuilder requestBuilder, String url, JSFRequest jsfRequest) {
        requestBuilder.setEntity(
                new StringEntity(
                        JacksonUtils.toJsonStr(new JSFRequest3(jsfRequest.getParamType(), jsfRequest.getParam(), jsfRequest.getNamespace())),
                        ContentType.APPLICATION_JSON
                )
        );
    }

    @Override
    protected String getData(String response, HttpUriRequest httpUriRequest, JSFRequest jsfRequest) {
        JSFResp3 resp = JacksonUtils.parseJson(response, JSFResp3.class);
        // StringUtils.equals is null-safe, so a reply with no code is treated as an error.
        if (StringUtils.equals(SUCCESS_CODE, resp.code)) {
            // data is returned as a raw string and then parsed by the request overloads of
            // JsfClientBase.
            return resp.getData();
        } else {
            throw new JsfHttpException(JsfHttpErrorCode.ERR_RESP_ERROR, "when do call:" + httpUriRequest.getURI().toString() + ", " + jsfRequest + ", code:" + resp.code + ", msg:" + resp.getMsg(), null, false);
        }
    }

    @Override
    protected String getURL(String url, JSFRequest request) {
        // Adds a slash only when it is missing, e.g. url "svc" or "svc/" with class com.x.Api and
        // method foo both give "svc/com.x.Api/foo".
        return (StringUtils.endsWith(url, "/") ? url : url + "/")
                + request.getClazzName() + "/" + request.getMethodName();
    }
}
