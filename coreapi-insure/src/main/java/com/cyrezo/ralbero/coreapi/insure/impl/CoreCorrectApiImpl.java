/*
 * Implements the endorsement and renewal operations by forwarding one part of the incoming
 * StanderRequest envelope to HttpRequestService.convertAndSend and wrapping the typed reply in a
 * new StanderResponse. Each method follows the same three steps. It takes its own sub-request from
 * the envelope, sends it with a key constant inherited from CoreCorrectApi and a target response
 * class, then builds a response that sets the request's header and that one reply field. The
 * injected HTTP service is the only field, so no other state is kept between calls.
 */
package com.cyrezo.ralbero.coreapi.insure.impl;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CorrectQuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicySubmitResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RenewablePolicyListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RenewalPolicyQueryResponse;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CoreCorrectApiImpl implements CoreCorrectApi {
    /**
     * Spring injects this single collaborator and every method depends on it, so the class works
     * only as a managed bean, not when built with new.
     */
    @Autowired
    HttpRequestService httpRequestService;



    @Override
    public StanderResponse correctQuotePrice(StanderRequest standerRequest){
        // The second argument is null here and in every method except groupCorrectUnderWrite; the
        // reply is read as CorrectQuotePriceServiceResponse.
        CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = httpRequestService.convertAndSend(
                API_SERVICE_CORRECT_QUOTE_PRICE,null, standerRequest.getEndorsePriceServiceRequest(),CorrectQuotePriceServiceResponse.class);

        // Only the header and the quote reply are set; the header comes from the incoming request,
        // so the caller gets back the header it sent.
        return StanderResponse.builder()
                .header(standerRequest.getHeader())
                .correctQuotePriceServiceResponse(correctQuotePriceServiceResponse)
                .build();
    }
    /**
     * Sends the envelope's PolicySubmitRequest under the "policyConfirm" key and reads the reply
     * as a PolicySubmitResponse.
     */
    @Override
    public StanderResponse correctConfirm(StanderRequest request){
        // 请求体
        PolicySubmitResponse policySubmitResponse = httpRequestService.convertAndSend(API_SERVICE_CORRECT_CONFIRM, null, request.getPolicySubmitRequest(), PolicySubmitResponse.class);
        // 响应体
            return StanderResponse.builder()
                    .header(request.getHeader())
                    .policySubmitResponse(policySubmitResponse)
                    .build();
        }
    @Override
    public StanderResponse correctQuery(StanderRequest standerRequest) {
        // A null standerRequest fails here with a NullPointerException before any remote call,
        // because the sub-request getter runs first; the same holds in every method.
        EndorseQueryResponse endorseQueryResponse = httpRequestService.convertAndSend(
                API_SERVICE_CORRECT_QUERY, null, standerRequest.getEndorseQueryServiceRequest(), EndorseQueryResponse.class);

        return StanderResponse.builder()
                .header(standerRequest.getHeader())
                .endorseQueryResponse(endorseQueryResponse)
                .build();

    }


    @Override
    public StanderResponse correctListQuery(StanderRequest standerRequest) {
        // Sends the EndorseListQueryServiceRequest part of the envelope and reads the reply as an
        // EndorseListQueryResponse.
        EndorseListQueryResponse endorseListQueryResponse = httpRequestService.convertAndSend(API_SERVICE_CORRECTLIST_QUERY,
                null, standerRequest.getEndorseListQueryServiceRequest(), EndorseListQueryResponse.class);

        return StanderResponse.builder()
                .header(standerRequest.getHeader())
                .endorseListQueryResponse(endorseListQueryResponse)
                .build();
    }

    /**
     * Reads the envelope's endorsement price request, like correctQuotePrice, but passes
     * "correctQuotePrice" as the second argument and reads the reply as EndorseServiceResponse.
     */
    @Override
    public StanderResponse groupCorrectUnderWrite(StanderRequest standerRequest) {
        EndorseServiceResponse endorseServiceResponse = httpRequestService.convertAndSend(
                API_SERVICE_CORRECT_QUOTE_PRICE,"correctQuotePrice", standerRequest.getEndorsePriceServiceRequest(),EndorseServiceResponse.class);

        return StanderResponse.builder()
                .header(standerRequest.getHeader())
                .endorseServiceResponse(endorseServiceResponse)
                .build();

    }
    @Override
    public StanderResponse renewalPolicyQuery(StanderRequest standerRequest) {
        // Sends the RenewalPolicyQueryRequest part and reads the reply as a
        // RenewalPolicyQueryResponse.
        RenewalPolicyQueryResponse renewalPolicyQueryResponse = httpRequestService.convertAndSend(API_SERVICE_RENEWALPOLICY_QUERY,
                null, standerRequest.getRenewalPolicyQueryRequest(), RenewalPolicyQueryResponse.class);

        return StanderResponse.builder()
                .header(standerRequest.getHeader())
                .renewalPolicyQueryResponse(renewalPolicyQueryResponse)
                .build();
    }


    @Override
    public StanderResponse renewablePolicyListQuery(StanderRequest standerRequest) {
        // Sends the RenewablePolicyListQueryRequest part and reads the reply as a
        // RenewablePolicyListQueryResponse, which then goes into the response under the request's
        // header.
        RenewablePolicyListQueryResponse renewablePolicyListQueryResponse = httpRequestService.convertAndSend(API_SERVICE_RENEWABLEPOLICYLIST_QUERY,
                null, standerRequest.getRenewablePolicyListQueryRequest(), RenewablePolicyListQueryResponse.class);

        return StanderResponse.builder()
                .header(standerRequest.getHeader())
                .renewablePolicyListQueryResponse(renewablePolicyListQueryResponse)
                .build();
    }



}
