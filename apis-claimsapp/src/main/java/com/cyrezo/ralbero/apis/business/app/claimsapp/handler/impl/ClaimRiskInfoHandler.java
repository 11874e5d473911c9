/*
 * Checks that a shared claim risk query names the insured and gives an identify number. It then
 * forwards the whole request to the core claims API. The core response is returned unchanged
 * unless it has no head or its head reports code "0", which is turned into an exception.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.riskInfo.request.ClaimRiskInfoRequestDTO;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsApi;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 理赔共享危险信息查询 (key claimRiskInfo): the insured's name and identify number are required.
 */
@Service
public class ClaimRiskInfoHandler implements BusinessHandler {

    /**
     * The core claims client that runs the risk information query.
     */
    @Autowired
    CoreClaimsApi coreClaimsApi;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // A missing service request and a missing body both become a null body, so both report the
        // insured-name error.
        ClaimRiskInfoRequestDTO body = request.getClaimRiskInfoServiceRequest() == null ? null
                : request.getClaimRiskInfoServiceRequest().getBody();
        if (body == null || StringUtils.isEmpty(body.getInsuredName())) {
            throw new ApisBusinessException("被保险人姓名" + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }
        // This check only runs once the body and name are known to be present.
        if (StringUtils.isEmpty(body.getIdentifyNumber())) {
            throw new ApisBusinessException("被保险人证件号码" + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The request is sent as validated, with nothing added.
        StanderResponse response = coreClaimsApi.claimsRiskInfo(request);
        // No response, no service response, or no head is reported as an interaction error rather
        // than passed on.
        if (response == null || response.getClaimRiskInfoServiceResponse() == null
                || response.getClaimRiskInfoServiceResponse().getHead() == null) {
            throw new ApisBusinessException(ErrorCode.INTERACTION_ERR0R.getMessage(), ErrorCode.INTERACTION_ERR0R.getCode());
        }
        // Code "0" is taken as failure, and the head's own message and code are rethrown. Any
        // other code, including a null one, returns the response as is.
        if ("0".equals(response.getClaimRiskInfoServiceResponse().getHead().getResponseCode())) {
            throw new ApisBusinessException(response.getClaimRiskInfoServiceResponse().getHead().getErrorMessage(),
                    response.getClaimRiskInfoServiceResponse().getHead().getErrorCode());
        }
        return response;
    }
}
