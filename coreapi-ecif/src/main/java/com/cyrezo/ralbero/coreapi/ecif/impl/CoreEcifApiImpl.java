/*
 * Spring component that forwards a quote-price request through the shared HttpRequestService. It
 * uses the "ecif" and "quotePrice" keys and names PolicyDetailResponseDTO as the expected response
 * type.
 */
package com.cyrezo.ralbero.coreapi.ecif.impl;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponseDTO;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.ecif.CoreEcifApi;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * ECIF实现
 */
@Component
public class CoreEcifApiImpl implements CoreEcifApi {

    /**
     * Injected by Spring by type, and the only collaborator this class calls.
     */
    @Autowired
    HttpRequestService httpRequestService;


    @Override
    public StanderResponse quotePrice(StanderRequest standerRequest) {
        // Only the quote-price part of the request is sent, not the whole StanderRequest; the
        // interface keys come first and the expected reply class last.
        httpRequestService.convertAndSend(
                CoreEcifApi.API_INSURE,
                CoreEcifApi.API_SERVICE_QUOTE_PRICE,
                standerRequest.getQuotePriceServiceRequest(),
                PolicyDetailResponseDTO.class
        );

        return null;
    }

}
