/*
 * JsfHttpClient variant aimed at one mock entry's url. It appends the called class and method as
 * query parameters, so a single mock endpoint can tell calls apart.
 */
package com.jd.ins.channel.jsf.client.mock;

import com.jd.ins.channel.jsf.client.JSFRequest;
import com.jd.ins.channel.jsf.client.JsfHttpClient;

import java.net.URISyntaxException;

import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;

class JsfMockClient extends JsfHttpClient {

    public JsfMockClient(CloseableHttpClient httpClient, MethodMockCfg cfg) {
        super(httpClient, cfg.getUrl());
    }

    @Override
    protected String getURL(String url, JSFRequest request) {
        try {
            return new URIBuilder(url)
                    .addParameter("class", request.getClazzName())
                    .addParameter("method", request.getMethodName())
                    .toString();
        } catch (URISyntaxException e) {
            // A malformed mock url surfaces as an unchecked exception whose message names the
            // request and the url.
            throw new RuntimeException("无效mock地址：" + request + ", " + url);
        }
    }
}
