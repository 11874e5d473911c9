/*
 * Forwards a claim open-bill request through HttpRequestService with the two open-bill constants
 * and returns the typed reply in a StanderResponse that carries the caller's header.
 */
package com.cyrezo.ralbero.coreapi.claims.impl;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillServiceResponse;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimOpenBillApi;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CoreClaimOpenBillApiImpl implements CoreClaimOpenBillApi {

    @Autowired
    HttpRequestService httpRequestService;

    @Override
    public StanderResponse claimsOpenBill(StanderRequest request) {
        // Sends the open-bill payload without rewrapping it, unlike the detail and list queries.
        ClaimOpenBillServiceResponse claimOpenBillServiceResponse=
                httpRequestService.convertAndSend(CoreClaimOpenBillApi.API_CLAIMS_OPEN_BILL,CoreClaimOpenBillApi.API_SERVICE_CLAIMS_OPEN_BILL
                        , request.getClaimOpenBillServiceRequest(), ClaimOpenBillServiceResponse.class);
        // The response carries only this reply and the request header; other response fields are
        // left to the builder's defaults.
        return StanderResponse.builder().header(request.getHeader()).
                claimOpenBillServiceResponse(claimOpenBillServiceResponse).build();
    }
}
