/*
 * Sends each login verification as an HTTP POST of the JSON request to jsfBaseUrl + BASE_PATH +
 * method, then unwraps the gateway envelope into its data string. The constructor checks the
 * client and base URL once, and exec relies on both. exec returns data only for a 200 response
 * whose envelope code equals SUCCESS. Every other outcome becomes a JsfHttpException with a code
 * that tells the failure kind apart. Each call is logged through the inherited log method,
 * whatever the outcome.
 */
package com.jd.ins.channel.jsf.client.serive;

import com.jd.ins.channel.jsf.client.JacksonUtils;
import com.jd.ins.channel.jsf.client.JsfHttpErrorCode;
import com.jd.ins.channel.jsf.client.JsfHttpException;
import com.cyrezo.ins.common.NoTraceRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.Charset;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 通过调用JSF网关
 */
@Slf4j
public class JsfWLoginService extends AbstractWLoginService {

    private String jsfBaseUrl;
    private CloseableHttpClient httpClient;

    /**
     * @param jsfBaseUrl  网关基础地址，用于拼接请求路径
     */
    public JsfWLoginService(CloseableHttpClient httpClient, String jsfBaseUrl) {
        if (httpClient == null) {
            throw new NullPointerException("httpClient is null");
        }
        // isHttp returns false for null, so a missing URL fails here with
        // IllegalArgumentException.
        if (!isHttp(jsfBaseUrl)) {
            throw new IllegalArgumentException("jsf网关地址配置错误：" + jsfBaseUrl);
        }
        this.httpClient = httpClient;
        this.jsfBaseUrl = jsfBaseUrl;
    }

    private boolean isHttp(String url) {
        // Only a case-insensitive scheme prefix is checked; the rest of the URL is not validated.
        return StringUtils.startsWithIgnoreCase(url, "http:")
                || StringUtils.startsWithIgnoreCase(url, "https:");
    }

    public static String getJsfBaseUrl(String url) {
        try {
            return new URIBuilder(url).removeQuery().setPath(null).clearParameters().build().toString();
        } catch (URISyntaxException e) {
            throw new NoTraceRuntimeException("处理url时异常，" + url, e);
        }
    }

    @Override
    protected String exec(String method, String data) {
        HttpUriRequest httpUriRequest = toHttpUriRequest(jsfBaseUrl + BASE_PATH + method, data);
        long start = System.currentTimeMillis();
        Exception e = null;
        // Holds the raw body so the log and the parse-error message can show it; it stays null if
        // reading failed.
        String response = null;
        // Stays -1 in the log when execute fails before any response arrives.
        int status = -1;
        try (CloseableHttpResponse httpResponse = httpClient.execute(httpUriRequest)) {
            status = httpResponse.getStatusLine().getStatusCode();
            HttpEntity entity = httpResponse.getEntity();
            try {
                // Only 200 reads the body; any other status, including other 2xx codes, falls
                // through to the status exception at the end.
                if (status == HttpStatus.SC_OK) {
                    InputStream in = entity.getContent();
                    try {
                        // The body is decoded as UTF-8 regardless of the response charset.
                        response = IOUtils.toString(in, "utf8");
                        ReturnResult result = JacksonUtils.parseJson(response, ReturnResult.class);
                        // A missing code also fails, since StringUtils.equals(null, "0000") is
                        // false.
                        if (!StringUtils.equals(result.getCode(), SUCCESS)) {
                            throw new JsfHttpException(JsfHttpErrorCode.ERR_RESP_ERROR, "JSF网关响应异常：" + result);
                        }
                        // The finally blocks still run after this return: the stream is closed,
                        // the entity is drained, and the call is logged with status 200 and no
                        // exception.
                        return result.getData();
                    } catch (JsfHttpException ex) {
                        e = ex;
                        throw ex;
                    } catch (Exception ex) {
                        e = ex;
                        // Any other failure while reading or parsing is wrapped as ERR_RESP_ERROR,
                        // with the raw body in the message.
                        throw new JsfHttpException(JsfHttpErrorCode.ERR_RESP_ERROR, "JSF网关响应解析异常：" + response, ex, false);
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException ignored) {
                            // a failed close does not affect the result
                        }
                    }
                }
            } finally {
                // Drains the entity even on non-200 responses, so the pooled connection can be
                // reused.
                EntityUtils.consumeQuietly(entity);
            }
        } catch (JsfHttpException ex) {
            // exec declares no checked exceptions, so JsfHttpException is unchecked; catching it
            // first keeps the RuntimeException branch below from wrapping it a second time.
            throw ex;
        } catch (IOException ex) {
            e = ex;
            throw new JsfHttpException(JsfHttpErrorCode.ERR_HTTP, "when do call:" + httpUriRequest.getURI().toString() + ", " + data, ex, false);
        } catch (RuntimeException ex) {
            // Other runtime failures, such as those raised by execute itself, are reported as
            // ERR_PROXY_CLIENT_INNR.
            throw new JsfHttpException(JsfHttpErrorCode.ERR_PROXY_CLIENT_INNR, "when do call:" + httpUriRequest.getURI().toString() + ", " + data, ex, false);
        } finally {
            long time = System.currentTimeMillis() - start;
            // A logging failure is swallowed, so it never replaces the returned data or the thrown
            // exception.
            try {
                log(data, status, response, time, e, httpUriRequest.getURI().toString());
            } catch (Exception ex) {
                log.error("when do log", ex);
            }
        }
        // Reached when the status is not 200.
        throw new JsfHttpException(JsfHttpErrorCode.ERR_HTTP_STATUS, "invalid http status: " + status
                + ", url:" + httpUriRequest.getURI().toString() + ", " + data);
    }

    protected HttpUriRequest toHttpUriRequest(String url, String data) {
        RequestBuilder requestBuilder = RequestBuilder.create("POST").setUri(url);
        requestBuilder.setCharset(Charset.forName("utf8"));
        // The JSON body is sent as application/json in UTF-8.
        requestBuilder.setEntity(new StringEntity(data, ContentType.APPLICATION_JSON));
        return requestBuilder.build();
    }

}
