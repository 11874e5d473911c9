/*
 * Exposes a quote-price endpoint and a policy-query endpoint at the root path. quotePrice passes
 * the request body, or an empty StanderRequest when none is sent, to the injected
 * ApisBusinessService under the key "insure". It wraps the resulting StanderResponse in a
 * WebResponse. A business exception is logged and turned into a failed WebResponse carrying the
 * exception's error code.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.web;

import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/")
public class EcifApiController {

    private static final Logger log = LoggerFactory.getLogger(EcifApiController.class);

    @Autowired
    ApisBusinessService apisBusinessService;

    /**
     * The body is optional (required = false), so a call with no body reaches the service with a
     * fresh StanderRequest rather than null. Unlike the sibling controllers, the error response
     * here reads no header fields, so a missing header cannot make this error path throw.
     */
    @RequestMapping("/quotePrice")
    public WebResponse quotePrice(@RequestBody(required = false) StanderRequest request){
        StanderResponse resp=null;
        try{
            // Only ApisBusinessException is caught here; any other exception propagates to
            // Spring's error handling.
            resp=  apisBusinessService.execute("insure",request == null ? new StanderRequest() : request);

            // Success always reports the literal code "1111", whatever resp contains.
            return WebResponse.builder().success(true).result(resp).message("成功").code("1111").build();

        }catch (ApisBusinessException e){
            log.error("error:",e);
            // The caller sees a generic message; details stay in the log.
            return WebResponse.builder().success(false).result(null).message("系统错误，请稍后再试").code(e.getErrorCode()).build();
        }
    }

    @RequestMapping("/queryPolicy")
    public WebResponse queryPolicy(StanderRequest request){
        return null;
    }
}
