/*
 * A single endpoint that forwards a StanderRequest to ApisBusinessService.execute under
 * "claimExChangeRate" and wraps the outcome in a WebResponse with code "0" on success.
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
 * 汇率接口
 */
@RestController
public class ClaimExChangeRateController {
    @Autowired
    ApisBusinessService apisBusinessService;

    /**
     * 理赔获取汇率接口
     *
     * @param request
     * @return
     */
    @RequestMapping("/claim/claimExChangeRate")
    public WebResponse claimExChangeRate(@RequestBody StanderRequest request) {
        StanderResponse resp = null;
        try {
            // Only ApisBusinessException is caught, so other runtime exceptions propagate out of
            // the method.
            resp = apisBusinessService.execute("claimExChangeRate", request);
            return WebResponse.builder().success(true).result(resp).message("成功").code("0").build();
        } catch (ApisBusinessException e) {
            // The failure reply echoes the header keys, falling back to empty strings when the
            // header is missing; the success reply does not set them.
            return WebResponse.builder().success(false).result(null).message(e.getMessage()).code(e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }
}
