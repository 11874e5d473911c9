/*
 * Forwards a claim data completion request through the injected HttpRequestService and wraps the
 * reply in a StanderResponse. The method pulls the completion payload out of the incoming request,
 * sends it, and returns the typed reply next to the original header.
 */
package com.cyrezo.ralbero.coreapi.claims.impl;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ClaimDataCompletionResponse;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimDataCompletionApi;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CoreClaimDataCompletionApiImpl implements CoreClaimDataCompletionApi {

    /**
     * Field-injected by Spring, so the component can only be used after the container has set it.
     */
    @Autowired
    HttpRequestService httpRequestService;

    @Override
    public StanderResponse claimDataCompletion(StanderRequest request) {
        // Passes null as the second argument, where the other implementations pass a service
        // constant; this interface defines only one name.
        ClaimDataCompletionResponse claimDataCompletionResponse=
                httpRequestService.convertAndSend(CoreClaimDataCompletionApi.API_SERVICE_CLAIM_DATA_COMPLETION, null
                        , request.getClaimDataCompletionServiceRequest(), ClaimDataCompletionResponse.class);
        return StanderResponse.builder().header(request.getHeader()).
                claimDataCompletionResponse(claimDataCompletionResponse).build();
    }
}
