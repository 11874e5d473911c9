/*
 * Runs the "claimRiskInfo" business flow for a posted standard request and wraps the result in a
 * WebResponse. A business exception becomes a failure reply that carries the exception's code and
 * message.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.web;

import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class-level mapping has no path, so the method mapping alone gives the URL.
 */
@RestController
@RequestMapping
public class ClaimRiskInfoController {

	@Autowired
	ApisBusinessService apisBusinessService;

	/**
	 * No HTTP method is given, so Spring maps this path for every method.
	 */
	@RequestMapping("/claim/claimRiskInfo/query")
	public WebResponse claimRiskInfoQuery(@RequestBody StanderRequest request) {
		StanderResponse resp = null;
		try {
			resp = apisBusinessService.execute("claimRiskInfo", request);
			// Success here uses code "0".
			return WebResponse.builder().success(true).result(resp).message("成功").code("0").build();
		} catch (ApisBusinessException e) {
			// The key and type default to empty strings, so a request without a header still gets
			// a failure reply.
			String businessKey = "", bussinessType = "";
			if (request.getHeader() != null) {
				businessKey = request.getHeader().getBusinessKey();
				bussinessType = request.getHeader().getBussinessType();
			}
			// Only ApisBusinessException is caught; any other exception leaves the method and goes
			// to Spring's error handling.
			return WebResponse.builder().success(false).result(null).message(e.getMessage()).code(e.getErrorCode())
					.businessKey(businessKey).bussinessType(bussinessType).build();
		}
	}
}
