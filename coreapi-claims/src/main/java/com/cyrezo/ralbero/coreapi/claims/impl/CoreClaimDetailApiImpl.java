/*
 * Builds a claim detail query in the core message shape and sends it through HttpRequestService.
 * The incoming service request's head becomes the message head, while its body is nested one level
 * deeper, under claimQueryInfo inside ClaimDetailBodyDTO. The typed ClaimDetailResponse comes back
 * inside a StanderResponse that carries the caller's header.
 */
package com.cyrezo.ralbero.coreapi.claims.impl;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.request.core.ClaimDetailBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.request.core.ClaimDetailDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.ClaimDetailResponse;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsDetailApi;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CoreClaimDetailApiImpl implements CoreClaimsDetailApi {

    @Autowired
    HttpRequestService httpRequestService;

    /**
     * getClaimDetailServiceRequest() is read twice and must be non-null, or getHead() throws
     * NullPointerException before anything is sent.
     */
    @Override
    public StanderResponse claimsDetail(StanderRequest request) {
        // 报文拼装处理
        ClaimDetailDTO claimDetailDTO = ClaimDetailDTO.builder().head(request.getClaimDetailServiceRequest().getHead())
                .body(ClaimDetailBodyDTO.builder().claimQueryInfo(request.getClaimDetailServiceRequest().getBody()).build()).build();
        // 核心系统调用处理
        ClaimDetailResponse claimDetailResponse =
                httpRequestService.convertAndSend(CoreClaimsDetailApi.API_CLAIMS_DETAIL,
                        CoreClaimsDetailApi.API_SERVICE_CLAIMS_DETAIL, claimDetailDTO,
                        ClaimDetailResponse.class);
        // 返回处理
        return StanderResponse.builder().header(request.getHeader())
                .claimDetailResponse(claimDetailResponse).build();
    }
}
