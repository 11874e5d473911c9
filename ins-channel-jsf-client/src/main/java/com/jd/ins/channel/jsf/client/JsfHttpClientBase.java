/*
 * Sends a JSFRequest as a JSON POST through a supplied Apache HttpClient and returns the body of a
 * 200 reply. execute builds the request with toHttpUriRequest, which asks the overridable getURL
 * and setEntity for the target and the body, then passes a 200 body through the overridable
 * getData. IO errors become ERR_HTTP, other runtime errors ERR_PROXY_CLIENT_INNR, and a non-200
 * status or a failed body read ends in ERR_HTTP_STATUS. Each attempt is logged in a finally block,
 * and a failure while logging is itself only logged.
 */
package com.jd.ins.channel.jsf.client;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.Configurable;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

public abstract class JsfHttpClientBase extends JsfClientBase {

	/**
	 * Accepted URL prefixes; the match is case-sensitive, and a null URL matches neither.
	 */
	private static final String[] HTTP = new String[]{"http://", "https://"};
	private static final int HTTPSTATUS_400 = 400;
	/**
	 * Marker placed before a masked response in the log when response logging is off.
	 */
	private final static String NO_RESP_LOG = "(保密)";

	/**
	 * Used whenever execute receives null options: 2000 ms to connect, 10000 ms socket timeout.
	 */
	private final HttpOptions defOptions = HttpOptions.builder().connectTimeoutMillis(2000).soTimeoutMillis(10000).build();
	private String url;
	private CloseableHttpClient httpClient;


	public JsfHttpClientBase(CloseableHttpClient httpClient, String url) {
		if (httpClient == null) {
			throw new NullPointerException();
		}

		if (!StringUtils.startsWithAny(url, HTTP)) {
			throw new IllegalArgumentException("invalid url:" + url);
		}

		this.url = url;
		this.httpClient = httpClient;
	}

	@Override
	protected String execute(JSFRequest request, boolean doRespLog, HttpOptions options) throws JsfHttpException {

		if (options == null) {
			options = this.defOptions;
		}

		HttpUriRequest httpUriRequest = toHttpUriRequest(getUrl(), request, options);
		long start = System.currentTimeMillis();
		// Stays -1 in the log when no response arrives, for example when the connection fails.
		int status = -1;
		Exception failure = null;
		String response = null;

		long time;
		// The response is closed on every exit; an IOException on close also maps to ERR_HTTP.
		try (CloseableHttpResponse httpResponse = httpClient.execute(httpUriRequest)) {
			status = httpResponse.getStatusLine().getStatusCode();
			HttpEntity entity = httpResponse.getEntity();
			try {
				if (status == HttpStatus.SC_OK) {
					InputStream in = entity.getContent();
					try {
						response = IOUtils.toString(in, "utf8");
						// A JsfHttpException from getData is rethrown as it is. If reading the body or
						// getData fails otherwise, the cause is kept for the log and the call ends in
						// the ERR_HTTP_STATUS throw below.
						return getData(response, httpUriRequest, request);
					} catch (JsfHttpException e) {
						failure = e;
						throw e;
					} catch (Exception e) {
						failure = e;
					} finally {
						// errors on close are ignored
						IOUtils.closeQuietly(in);
					}
				}
			} finally {
				// Drains whatever is left of the entity for every status, including non-200 bodies
				// that are never read.
				EntityUtils.consumeQuietly(entity);
			}
		} catch (JsfHttpException e) {
			// Rethrown as is so the RuntimeException branch below does not rewrap it as
			// ERR_PROXY_CLIENT_INNR.
			throw e;
		} catch (IOException e) {
			failure = e;
			throw new JsfHttpException(JsfHttpErrorCode.ERR_HTTP, "when do call:" + httpUriRequest.getURI().toString() + ", " + request, e, false);
		} catch (RuntimeException e) {
			throw new JsfHttpException(JsfHttpErrorCode.ERR_PROXY_CLIENT_INNR, "when do call:" + httpUriRequest.getURI().toString() + ", " + request, e, false);
		} finally {
			// The time covers connecting, the transfer and getData, measured from just before the
			// call.
			time = System.currentTimeMillis() - start;
			try {
				log(request, doRespLog, status, response, time, failure, httpUriRequest.getURI().toString());
			} catch (Exception e) {
				getLog().error("when do log", e);
			}
		}

		// Reached for a non-200 status, for example a 404 gives "invalid http status: 404", or for
		// a 200 whose body read or getData failed without a JsfHttpException.
		throw new JsfHttpException(JsfHttpErrorCode.ERR_HTTP_STATUS, "invalid http status: " + status + ", url:" + httpUriRequest.getURI().toString() + ", " + request);
	}

	/**
	 * Hook for a per-request target; by default the configured URL is used unchanged.
	 */
	protected String getURL(String url, JSFRequest request) {
		return url;
	}


	public String getUrl() {
		return url;
	}


	/**
	 * Hook to unwrap the raw body; a JsfHttpException thrown here reaches the caller unchanged.
	 */
	protected String getData(String response, HttpUriRequest httpUriRequest, JSFRequest request) {
		return response;
	}

	/**
	 * When masked, only the last 15 characters survive: a 40-character body logs as the marker
	 * plus its final 15 characters, and a null body logs as the marker followed by "null".
	 */
	private void log(JSFRequest request, boolean doRespLog, int status, String response, long time, Exception e, String url) {
		if (!doRespLog) {
			response = NO_RESP_LOG + StringUtils.substring(response, -15);
		}

		if (e == null) {
			// A status below 200 or of 400 and above, such as -1 or 500, is logged as an error
			// without the response.
			if (status < HttpStatus.SC_OK || status >= HTTPSTATUS_400) {
				getLog().error("call({}) [{}], status:{}, request:{}", time, url, status, request);
			} else {
				getLog().info("call({}) [{}], status:{}, request:{}, response:{}", time, url, status, request, response);
			}
		} else {
			getLog().error("call({}) [{}], status:{}, response:{}", time, url, status, response, e);
		}
	}


	protected HttpUriRequest toHttpUriRequest(String url, JSFRequest request, HttpOptions options) {
		RequestBuilder requestBuilder = RequestBuilder.create(HttpPost.METHOD_NAME).setUri(getURL(url, request));
		// Starts from the client's own RequestConfig when it exposes one, so its other settings
		// are kept, and only the two timeouts are overridden.
		RequestConfig defaultRequestConfig = (httpClient instanceof Configurable ? RequestConfig.copy(((Configurable) httpClient).getConfig()) : RequestConfig.custom())
				.setConnectTimeout(options.getConnectTimeoutMillis())
				.setSocketTimeout(options.getSoTimeoutMillis())
				.build();
		requestBuilder.setConfig(defaultRequestConfig);
		requestBuilder.setCharset(Charset.forName("utf8"));

		setEntity(requestBuilder, url, request);
		return requestBuilder.build();
	}

	protected void setEntity(RequestBuilder requestBuilder, String url, JSFRequest request) {
		// The whole JSFRequest is serialized as the JSON body.
		requestBuilder.setEntity(new StringEntity(JacksonUtils.toJsonStr(request), ContentType.APPLICATION_JSON));
	}


}
