/*
 * Exposes an HTTP endpoint at /queryClaimList that hands the request body to the shared
 * EcifService under the key "ClaimList" and returns the service's WebResponse as is. When the
 * service throws ApisBusinessException, the error is logged and a failed WebResponse is built from
 * the exception and the request header.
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

/**
 * @description 理赔信息查询接口
 */
@RestController
@RequestMapping("/")
public class EcifClaimListController {

    private static final Logger log = LoggerFactory.getLogger(EcifClaimListController.class);

    @Autowired
    EcifService ecifService;

    /**
     * No HTTP method is set, so any method reaches this handler; the JSON body is bound to
     * StanderRequest.
     */
    @RequestMapping("/queryClaimList")
    public WebResponse queryClaimList(@RequestBody StanderRequest request){
        try{
            WebResponse resp=  ecifService.execute("ClaimList",request);
            return resp;
        }catch (ApisBusinessException e){
            log.error("error:",e);
            // Only ApisBusinessException is caught, so other exceptions leave the method. The
            // reply carries a fixed user message, the exception's error code, and the request
            // header's business key and type, so the caller can match it to its request.
            return WebResponse.builder().success(false).result(null).message("系统错误，请稍后再试")
                .code(e.getErrorCode()).businessKey(request.getHeader().getBusinessKey()).bussinessType(request.getHeader().getBussinessType()).build();
        }
    }

}
