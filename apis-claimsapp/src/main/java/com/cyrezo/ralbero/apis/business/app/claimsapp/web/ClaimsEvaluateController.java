/*
 * Exposes two HTTP endpoints that each pass the incoming StanderRequest to the shared
 * ApisBusinessService under a named flow and wrap the outcome in a WebResponse. Both methods
 * follow one pattern: a normal return wraps the flow's response with a fixed success code, an
 * ApisBusinessException becomes a failure carrying that exception's code and message, and any
 * other exception becomes a generic failure. Every response echoes the request header's business
 * key and type so the caller can match answers to requests. The injected service is the only
 * collaborator the two endpoints share.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.web;

import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Evaluation query and save. Success uses the ERR_C10002 code and text; unexpected errors use
 * ERR_C10006.
 */
@RestController
public class ClaimsEvaluateController {

	private static final Logger logger = LoggerFactory.getLogger(ClaimsEvaluateController.class);

	/**
	 * Injected by Spring; every call in this class goes through it, so it must be present before
	 * any endpoint is served.
	 */
	@Autowired
	ApisBusinessService apisBusinessService;

	/**
	 * No HTTP method is given, so Spring maps this path for any method, unlike the POST-only
	 * mappings used elsewhere.
	 */
	@RequestMapping("/claim/evaluateQuery")
	public WebResponse evaluateQuery(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// The flow is picked by this name, and whatever response it returns is handed back
			// unchanged as the result.
			resp = apisBusinessService.execute("evaluateQuery", request);
			// A null header falls back to empty keys here too.
			return WebResponse.builder().success(true).result(resp).message(ChannelErrorCodeEnum.ERR_C10002.getValue())
					.code(ChannelErrorCodeEnum.ERR_C10002.getKey()).businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType()).build();
		} catch (ApisBusinessException e) {
			logger.error("评价信息查询系统异常：{}", e);
			// The business error's own code and message are passed to the caller. A null header
			// falls back to empty keys.
			return WebResponse.builder().success(false).result(null).message(e.getMessage()).code(e.getErrorCode())
					.businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType()).build();
		}catch (Exception e) {
			// Placed after the business-exception catch, so it only sees failures that are not
			// ApisBusinessException, and it hides their detail behind a fixed code.
			logger.error("error:", e);
			// This catch also guards against a null header, falling back to empty keys.
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue())
					.code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader() == null ? "":request.getHeader().getBussinessType()).build();
		} 
	}

	/**
	 * Mirrors evaluateQuery and differs only in the flow name and log text.
	 */
	@RequestMapping("/claim/evaluateSave")
	public WebResponse evaluateSave(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			// If the save flow throws, no success response is built, so a failed save is never
			// reported with the success code.
			resp = apisBusinessService.execute("evaluateSave", request);
			// Same as evaluateQuery: a null header falls back to empty keys.
			return WebResponse.builder().success(true).result(resp).message(ChannelErrorCodeEnum.ERR_C10002.getValue())
					.code(ChannelErrorCodeEnum.ERR_C10002.getKey()).businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType()).build();
		} catch (ApisBusinessException e) {
			logger.error("评价信息保存系统异常：{}", e);
			return WebResponse.builder().success(false).result(null).message(e.getMessage()).code(e.getErrorCode())
					.businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType()).build();
		} catch (Exception e) {
			// Logs the same text as the business-exception catch above, so only the stack trace
			// tells the two failure kinds apart.
			logger.error("评价信息保存系统异常：{}", e);
			return WebResponse.builder().success(false).result(null).message(ChannelErrorCodeEnum.ERR_C10006.getValue())
					.code(ChannelErrorCodeEnum.ERR_C10006.getKey())
					.businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
					.bussinessType(request.getHeader() == null ? "":request.getHeader().getBussinessType()).build();
		} 
	}
}
