/*
 * Handles the claim notice query. dataCompletion rejects a request that lacks both a report number
 * and a claim number. execute forwards the request to the core claims API and turns a missing or
 * failed answer into a business exception. Each failure surfaces as ApisBusinessException with a
 * code, so the caller handles missing input, a missing answer and a core-side error in the same
 * way.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ClaimErrorCodeEnum;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeInfo.request.ClaimQueryInfoDTO;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsApi;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 理赔通知信息查询 (key claimNoticeInfo): a report or claim number is required; the core answers the list.
 */
@Service
public class ClaimNoticeInfoHandler implements BusinessHandler {

    @Autowired
    CoreClaimsApi coreClaimsApi;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // Walks the nested request null-safely: a missing wrapper or body gives null, and the
        // check below treats that like both numbers being empty.
        ClaimQueryInfoDTO info = request.getClaimNoticeInfoServiceRequest() == null
                || request.getClaimNoticeInfoServiceRequest().getBody() == null ? null
                : request.getClaimNoticeInfoServiceRequest().getBody().getClaimQueryInfo();
        // Either number is enough. The request is rejected only when both are empty, where
        // StringUtils.isEmpty counts null and "" as empty.
        if (info == null || (StringUtils.isEmpty(info.getRegistNo()) && StringUtils.isEmpty(info.getClaimNo()))) {
            throw new ApisBusinessException("报案号或赔案号" + ErrorCode.NOT_NULL.getMessage(), ErrorCode.NOT_NULL.getCode());
        }
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        StanderResponse response = coreClaimsApi.claimNoticeInfo(request);
        // A null response, service response or head is reported with the fixed code ERR_CL10008.
        if (response == null || response.getClaimNoticeInfoServiceResponse() == null
                || response.getClaimNoticeInfoServiceResponse().getHead() == null) {
            throw new ApisBusinessException(ClaimErrorCodeEnum.ERR_CL10008.getValue(), ClaimErrorCodeEnum.ERR_CL10008.getKey());
        }
        // Response code "0" marks a failure from the core, and its own message and code are passed
        // on. Any other code, including null, lets the response through unchanged.
        if ("0".equals(response.getClaimNoticeInfoServiceResponse().getHead().getResponseCode())) {
            throw new ApisBusinessException(response.getClaimNoticeInfoServiceResponse().getHead().getErrorMessage(),
                    response.getClaimNoticeInfoServiceResponse().getHead().getErrorCode());
        }
        return response;
    }
}
