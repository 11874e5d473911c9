/*
 * Serves the customer-list query at the root path by passing the request body to the injected
 * EcifService under the key "CustomerQuery" and returning its WebResponse. A business exception
 * from the service is logged and turned into a failed WebResponse with a generic message and the
 * exception's error code.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.web;

import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.EcifService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/")
public class EcifCustomerListController {

    private static final Logger log = LoggerFactory.getLogger(EcifCustomerListController.class);

    @Autowired
    EcifService ecifService;

    /**
     * The body is required by default, so Spring rejects a request without one before this method
     * runs. The mapping has no HTTP method restriction.
     */
    @RequestMapping("/queryCustomerList")
    public WebResponse queryCustomerList(@RequestBody StanderRequest request){

        try{
            WebResponse resp=  ecifService.execute("CustomerQuery",request);
            // On success the service's WebResponse passes through untouched.
            return resp;
        }catch (ApisBusinessException e){
            log.error("error:",e);
            // Copies the header fields so the caller can match the error to its request.
            // request.getHeader() must not be null here.
            return WebResponse.builder().success(false).result(null).message("系统错误，请稍后再试")
                    .code(e.getErrorCode()).businessKey(request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader().getBussinessType()).build();
        }
    }
}
