// Stand-in for com.cyrezo.ins.common.httpclient.HttpClientHelper from the in-house common library (not
// served by any registry): a shared pooled Apache HttpClient with a JSON POST helper.
package com.cyrezo.ins.common.httpclient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper {

    private static final HttpClientHelper INSTANCE = new HttpClientHelper();

    private final CloseableHttpClient httpClient = HttpClients.custom()
            .setMaxConnTotal(200)
            .setMaxConnPerRoute(50)
            .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(5000).setSocketTimeout(30000).build())
            .build();

    private HttpClientHelper() {
    }

    public static HttpClientHelper getInstance() {
        return INSTANCE;
    }

    /**
     * POSTs json (UTF-8, application/json) with the given extra headers (may be null) and returns
     * the response body. A status other than 2xx raises an IOException carrying status and body.
     */
    public String postJson(String url, String json, Map<String, String> headers) throws IOException {
        HttpPost post = new HttpPost(url);
        if (headers != null) {
            headers.forEach(post::setHeader);
        }
        post.setEntity(new StringEntity(json == null ? "" : json, ContentType.APPLICATION_JSON));
        try (CloseableHttpResponse response = httpClient.execute(post)) {
            int status = response.getStatusLine().getStatusCode();
            String body = response.getEntity() == null ? null
                    : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            if (status < 200 || status >= 300) {
                throw new IOException("http status " + status + " from " + url + ": " + body);
            }
            return body;
        }
    }
}
