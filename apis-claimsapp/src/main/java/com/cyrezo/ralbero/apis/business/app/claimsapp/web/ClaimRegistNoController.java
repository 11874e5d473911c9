/*
 * Serves two GET lookups over the stored pairing of request ID and regist number, which the
 * open-bill endpoints write. Each lookup passes its query parameter to
 * ApisBusiRequestRegistService and returns the matching value as a plain string.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.web;

import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ClaimRegistNoController {
	
	@Autowired
	ApisBusiRequestRegistService apisBusiRequestRegistService;
 
	@RequestMapping(value = "/claim/getRegistNoByRequestId",method = RequestMethod.GET)
	public String getRegistNoByRequestId(@RequestParam(name="requestId") String requestId){

		// The string is returned as the raw body without a WebResponse wrapper, so what an unknown
		// request ID yields depends on the service.
		String registNo = apisBusiRequestRegistService.getRegistNoByRequestId(requestId);
		
		return registNo;
	}
	
	@RequestMapping(value = "/claim/getRequestIdByRegistNo",method = RequestMethod.GET)
	public String getRequestIdByRegistNo(@RequestParam(name="registNo") String registNo){
		
		// This is the reverse lookup, and it has the same raw-string return.
		String requestId = apisBusiRequestRegistService.getRequestIdByRegistNo(registNo);
		
		return requestId;
	}

}
