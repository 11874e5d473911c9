/*
 * Serves each call declared by CoreSDClaimApi in the same way: take the matching sub-request from
 * the StanderRequest, send it with that call's name and service constants through
 * HttpRequestService, and wrap the typed reply in a StanderResponse that carries the caller's
 * header. The methods share only the injected service and keep no state between calls. Only
 * adjustingSyn and infoSupplement use their own response types; the cancel, supply, survey and
 * policy-item calls reuse SDClaimOpenBillServiceResponse and fill the same response slot as
 * openBill.
 */
package com.cyrezo.ralbero.coreapi.claims.impl;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.SDAdjustingSynServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.SDInforSupplementServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.response.SDClaimOpenBillServiceResponse;
import com.cyrezo.ralbero.coreapi.claims.CoreSDClaimApi;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CoreSDClaimApiImpl implements CoreSDClaimApi {

    /**
     * Field-injected by Spring and shared by every method; the class holds no other state.
     */
    @Autowired
    HttpRequestService httpRequestService;

    @Override
    public StanderResponse openBill(StanderRequest request) {
        // The payload comes from getSdClaimOpenBillServiceRequest() and is sent without
        // rewrapping.
        SDClaimOpenBillServiceResponse claimOpenBillServiceResponse =
                httpRequestService.convertAndSend(CoreSDClaimApi.API_SD_CLAIM_OPEN_BILL,CoreSDClaimApi.API_SERVICE_SD_CLAIM_OPEN_BILL
                        , request.getSdClaimOpenBillServiceRequest(), SDClaimOpenBillServiceResponse.class);
        return StanderResponse.builder().header(request.getHeader()).
                sdClaimOpenBillServiceResponse(claimOpenBillServiceResponse).build();
    }

    @Override
    public StanderResponse caseCancel(StanderRequest request) {
        // Decoded as SDClaimOpenBillServiceResponse, so a caller reads the cancel result from
        // sdClaimOpenBillServiceResponse, not from a cancel-specific field.
        SDClaimOpenBillServiceResponse claimOpenBillServiceResponse =
                httpRequestService.convertAndSend(CoreSDClaimApi.API_SD_CLAIM_CASE_CANCEL,CoreSDClaimApi.API_SERVICE_SD_CLAIM_CASE_CANCEL
                        , request.getSdClaimCaseCancelServiceRequest(), SDClaimOpenBillServiceResponse.class);
        return StanderResponse.builder().header(request.getHeader()).
                sdClaimOpenBillServiceResponse(claimOpenBillServiceResponse).build();
    }

    @Override
    public StanderResponse caseSupply(StanderRequest request) {
        // Same response type and slot as openBill; only the payload getter and the constant pair
        // differ.
        SDClaimOpenBillServiceResponse claimOpenBillServiceResponse =
                httpRequestService.convertAndSend(CoreSDClaimApi.API_SD_CLAIM_CASE_SUPPLY,CoreSDClaimApi.API_SERVICE_SD_CLAIM_CASE_SUPPLY
                        , request.getSdClaimCaseSupplyServiceRequest(), SDClaimOpenBillServiceResponse.class);
        return StanderResponse.builder().header(request.getHeader()).
                sdClaimOpenBillServiceResponse(claimOpenBillServiceResponse).build();
    }

    @Override
    public StanderResponse adjustingSyn(StanderRequest request) {
        // Has its own response type, stored in the sdAdjustingSynServiceResponse slot.
        SDAdjustingSynServiceResponse sdAdjustingSynServiceResponse =
                httpRequestService.convertAndSend(CoreSDClaimApi.API_SD_ADJUSTING_SYN, CoreSDClaimApi.API_SERVICE_SD_ADJUSTING_SYN
                        ,request.getSdAdjustingSynServiceRequest(), SDAdjustingSynServiceResponse.class);
        return StanderResponse.builder().header(request.getHeader()).
                sdAdjustingSynServiceResponse(sdAdjustingSynServiceResponse).build();
    }

    @Override
    public StanderResponse infoSupplement(StanderRequest request) {
        // Sends the API_SD_INFOR_SUPPLE pair; its reply goes to sdInforSupplementServiceResponse.
        SDInforSupplementServiceResponse sdInforSupplementServiceResponse =
                httpRequestService.convertAndSend(CoreSDClaimApi.API_SD_INFOR_SUPPLE, CoreSDClaimApi.API_SERVICE_SD_INFOR_SUPPLE
                        ,request.getSdInforSupplementServiceRequest(), SDInforSupplementServiceResponse.class);
        return StanderResponse.builder().header(request.getHeader()).
                sdInforSupplementServiceResponse(sdInforSupplementServiceResponse).build();
    }

    @Override
    public StanderResponse sdClaimSurvey(StanderRequest request) {
        // Uses the API_ALL survey constants rather than an API_SD pair, and still decodes into
        // SDClaimOpenBillServiceResponse.
        SDClaimOpenBillServiceResponse claimOpenBillServiceResponse =
                httpRequestService.convertAndSend(CoreSDClaimApi.API_ALL_CLAIM_SURVEY,CoreSDClaimApi.API_SERVICE_ALL_CLAIM_SURVEY
                        , request.getSdClaimSurveyServiceRequest(), SDClaimOpenBillServiceResponse.class);
        return StanderResponse.builder().header(request.getHeader()).
                sdClaimOpenBillServiceResponse(claimOpenBillServiceResponse).build();
    }

    @Override
    public StanderResponse sdPolicyItemInfo(StanderRequest request) {
        // The payload getter is getSdClaimPolicyItemServiceRequest, whose name differs from the
        // constant prefix; the reply fills the open-bill slot.
        SDClaimOpenBillServiceResponse claimOpenBillServiceResponse =
                httpRequestService.convertAndSend(CoreSDClaimApi.API_SD_POLICY_ITEM_INFO,CoreSDClaimApi.API_SERVICE_SD_POLICY_ITEM_INFO
                        , request.getSdClaimPolicyItemServiceRequest(), SDClaimOpenBillServiceResponse.class);
        // A caller cannot tell this reply from an open-bill reply by its field alone and must know
        // which method it called.
        return StanderResponse.builder().header(request.getHeader()).
                sdClaimOpenBillServiceResponse(claimOpenBillServiceResponse).build();
    }

}
