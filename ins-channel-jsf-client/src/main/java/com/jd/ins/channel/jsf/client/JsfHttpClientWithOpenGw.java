/*
 * Sends a JSFRequest through an OpenGwClient instead of plain HTTP and ignores the HttpOptions
 * argument. The service name is built from a fixed prefix, the class name and the method name. The
 * payload is a JsfHttpClient3.JSFRequest3 holding the parameter type, the parameters and the
 * namespace, serialized as JSON. A thrown call or a return code other than the gateway's success
 * code becomes ERR_HTTP; otherwise the response data is returned. Every call is logged in a
 * finally block.
 */
package com.jd.ins.channel.jsf.client;

import com.jd.ins.opengw.client.OpenGwClient;
import com.jd.ins.opengw.client.common.enums.ReturnCodeEnum;
import com.jd.ins.opengw.client.entity.GatewayResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsfHttpClientWithOpenGw extends JsfClientBase {

	private static final Logger log = LoggerFactory.getLogger(JsfHttpClientWithOpenGw.class);

	private OpenGwClient client;
	private final static String PREFIX = "ins-channel-jsf/";
	private final static String NO_RESP_LOG = "(保密)";

	public JsfHttpClientWithOpenGw(OpenGwClient client) {
		if (client == null) {
			throw new NullPointerException();
		}
		this.client = client;
	}

	@Override
	protected Logger getLog() {
		return log;
	}

	@Override
	protected String execute(JSFRequest request, boolean doRespLog, HttpOptions options) throws JsfHttpException {
		long stime = System.currentTimeMillis();
		GatewayResponse response = null;

		// For class "a.B" and method "m" this gives "ins-channel-jsf/a.B/m".
		String serviceName = PREFIX + request.getClazzName() + "/" + request.getMethodName();
		Exception failure = null;
		try {

			response = client.call(serviceName, JacksonUtils.toJsonStr(new JsfHttpClient3.JSFRequest3(request.getParamType(), request.getParam(), request.getNamespace())));

		} catch (Exception e) {
			failure = e;
			// Any exception from the gateway call, including a runtime one, is wrapped as
			// ERR_HTTP.
			throw new JsfHttpException(JsfHttpErrorCode.ERR_HTTP, "请求网关接口错误", e);
		} finally {

			try {
				log(request, doRespLog, System.currentTimeMillis() - stime, failure, serviceName, response);
			} catch (Exception e) {
				log.error("when do log", e);
			}
		}

		// The response is only checked after a call that did not throw.
		if (!StringUtils.equals(response.getCode(), ReturnCodeEnum.SUCCESS.getCode())) {
			throw new JsfHttpException(JsfHttpErrorCode.ERR_HTTP, "请求网关接口错误:" + response);
		}

		return response.getData();
	}

	/**
	 * Masks the data like the HTTP client does, keeping its last 15 characters. When there is no
	 * data, the whole response object is logged instead of its code, message and data.
	 */
	private void log(JSFRequest request, boolean doRespLog, long time, Exception e, String serviceName, GatewayResponse response) {
		String data = response == null ? null : response.getData();
		if (!doRespLog && response != null && response.getData() != null) {
			data = NO_RESP_LOG + StringUtils.substring(response.getData(), -15);
		}
		if (data == null) {
			if (e == null) {
				getLog().info("call({}) [{}], request:{}, response: {}", time, serviceName, request, response);
			} else {
				getLog().error("call({}) [{}], request:{}, response: {}", time, serviceName, request, response, e);
			}
		} else {
			if (e == null) {
				getLog().info("call({}) [{}], request:{}, response: code:{}, msg: {}, data:{}", time, serviceName, request, response.getCode(), response.getMessage(), data);
			} else {
				getLog().error("call({}) [{}], request:{}, response: code:{}, msg: {}, data:{}", time, serviceName, request, response.getCode(), response.getMessage(), data, e);
			}
		}
	}


}
