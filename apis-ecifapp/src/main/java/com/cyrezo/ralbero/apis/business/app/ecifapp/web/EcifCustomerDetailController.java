/*
 * Exposes /queryCustomerDetail, passing the request body to EcifService under the key
 * "CustomerDetail" and returning its response. On ApisBusinessException it builds the same failed
 * reply as the other controllers but logs nothing, so such failures leave no trace here.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.web;

import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.EcifService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/")
public class EcifCustomerDetailController {

    @Autowired
    EcifService ecifService;

    @RequestMapping("/queryCustomerDetail")
    public WebResponse queryCustomerDetail(@RequestBody StanderRequest request){
        try{
            // The service result is returned directly with no local variable or post-processing.
            return ecifService.execute("CustomerDetail",request);
        }catch (ApisBusinessException e){
            // The header is read only on this failure path, and the exception's error code becomes
            // the reply code.
            return WebResponse.builder().success(false).result(null).message("系统错误，请稍后再试")
                    .code(e.getErrorCode()).businessKey(request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader().getBussinessType()).build();
        }
    }
}
