/*
 * Handles standardised real-name verification through the three business handler steps. Request
 * completion and the pre-return step hand back their inputs unchanged. execute forwards the
 * third-party request and the header's user code to the verification service and wraps its result
 * in a newly built response.
 */
package com.cyrezo.ralbero.apis.business.app.publicapiapp.handler;

import com.cyrezo.ralbero.apis.business.app.publicapiapp.service.RealNameVerificationService;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.ThirdPartyResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 实名信息核验标准化handler
 */
@Component
public class StanderRealNameVerifyHandler implements BusinessHandler {

    @Autowired
    RealNameVerificationService realNameVerificationService;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {

        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        StanderResponse response = StanderResponse.builder().build();
        // The request must carry a header, since its user code is read directly; whatever the
        // service returns, including null, is stored in the response unchanged.
        ThirdPartyResponse res=realNameVerificationService.realNameVerify(request.getThirdPartyRequest(),request.getHeader().getUserCode());
        response.setThirdPartyResponse(res);
        return response;
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {

        return response;
    }
}
