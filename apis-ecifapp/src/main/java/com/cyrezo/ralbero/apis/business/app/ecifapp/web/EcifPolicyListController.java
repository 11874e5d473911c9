/*
 * Exposes /queryPolicyList, sending the request body to EcifService under the key "PolicyQuery"
 * and returning the service's reply. A business exception is logged with its stack trace and
 * turned into a failed WebResponse that echoes the request header's business key and type.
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
 * @description 保单信息查询接口
 */
@RestController
@RequestMapping("/")
public class EcifPolicyListController {

    private static final Logger log = LoggerFactory.getLogger(EcifPolicyListController.class);

    @Autowired
    EcifService ecifService;

    @RequestMapping("/queryPolicyList")
    public WebResponse queryPolicyList(@RequestBody StanderRequest request){
        try{
            // The key sent is "PolicyQuery", which does not match the /queryPolicyList path, so
            // changing either one leaves the other unchanged.
            return ecifService.execute("PolicyQuery",request);
        }catch (ApisBusinessException e){
            log.error("error:",e);
            // The failed reply keeps a null result and a fixed message; only the code varies,
            // taken from the exception.
            return WebResponse.builder().success(false).result(null).message("系统错误，请稍后再试")
                    .code(e.getErrorCode()).businessKey(request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader().getBussinessType()).build();
        }
    }

}
