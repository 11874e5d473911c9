/*
 * Links a partner's claim transaction id to a report number and echoes the pair back.
 * dataCompletion must run before execute: it rejects a missing request object, report number or
 * transaction id, and execute reads those fields with no null checks of its own. execute looks up
 * the report already stored for the transaction id through the regist service. If there is none,
 * it inserts the pair. If the stored report is the same one, it inserts nothing, so repeating a
 * request succeeds.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ClaimErrorCodeEnum;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimRelateServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ClaimRelateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ClaimRelateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 资料关联 (key claimRelate): relates a partner's claim transaction id to a report number
 * (apis_busi_request_regist), so later media and queries by transaction id find the report.
 * A transaction id already related to another report is refused.
 */
@Service
public class ClaimRelateHandler implements BusinessHandler {

    /**
     * Used to read the stored report for a transaction id and to insert new transaction-to-report
     * rows.
     */
    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        ClaimRelateServiceRequest relate = request.getClaimRelateServiceRequest();
        // The null check on the wrapper comes first, so a missing request object and an empty
        // report number give the same ERR_CL10005 error.
        if (relate == null || StringUtils.isEmpty(relate.getBussNo())) {
            throw new ApisBusinessException(ClaimErrorCodeEnum.ERR_CL10005.getValue(), ClaimErrorCodeEnum.ERR_CL10005.getKey());
        }
        if (StringUtils.isEmpty(relate.getClaimTransactionId())) {
            throw new ApisBusinessException("claimTransactionId" + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The wrapper is not checked for null here; this relies on dataCompletion having rejected
        // it already.
        ClaimRelateServiceRequest relate = request.getClaimRelateServiceRequest();
        String registNo = apisBusiRequestRegistService.getRegistNoByRequestId(relate.getClaimTransactionId());
        // An empty lookup result means the transaction id is not yet related, so the pair is
        // stored as given.
        if (StringUtils.isEmpty(registNo)) {
            apisBusiRequestRegistService.addRequestRegistNo(new ApisBusiRequestRegist()
                    .setRequestId(relate.getClaimTransactionId()).setRegistNo(relate.getBussNo()));
        } else if (!registNo.equals(relate.getBussNo())) {
            // Example: T1 is stored against R1 and a request sends T1 with R2; this throws with
            // the text "T1 -> R1" after the FAIL message.
            throw new ApisBusinessException(ErrorCode.FAIL.getMessage() + ": " + relate.getClaimTransactionId() + " -> " + registNo,
                    ErrorCode.FAIL.getCode());
        }
        // A new link and an unchanged existing link both reach this point, and the body echoes the
        // request's own ids in both cases.
        ClaimRelateResponse claimRelateResponse = new ClaimRelateResponse();
        claimRelateResponse.setBody(ClaimRelateResponseDTO.builder()
                .externalID(relate.getClaimTransactionId()).businessNo(relate.getBussNo()).build());
        // The response reuses the request's header unchanged.
        return StanderResponse.builder().header(request.getHeader()).claimRelateResponse(claimRelateResponse).build();
    }
}
