/*
 * Builds a claim list query in the core message shape, sends it through HttpRequestService, and
 * returns the typed ClaimListQueryResponse in a StanderResponse that carries the caller's header.
 * It mirrors the detail query: the service request's head stays on top and its body moves under
 * claimQueryInfo in ClaimListQueryBodyDTO.
 */
package com.cyrezo.ralbero.coreapi.claims.impl;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.core.ClaimListQueryBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.core.CoreClaimListQueryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ClaimListQueryResponse;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsQueryApi;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CoreClaimQueryApiImpl implements CoreClaimsQueryApi {
    @Autowired
    HttpRequestService httpRequestService;

    /**
     * getClaimListQueryServiceRequest() must be non-null, since getHead() is called on it first.
     * The method has no null check and no catch, so a failing send propagates to the caller.
     */
    @Override
    public StanderResponse claimsQuery(StanderRequest request) {
        // 报文拼装
        CoreClaimListQueryDTO coreClaimListQueryDTO = CoreClaimListQueryDTO.builder()
                .head(request.getClaimListQueryServiceRequest().getHead())
                .body(ClaimListQueryBodyDTO.builder()
                        .claimQueryInfo(request.getClaimListQueryServiceRequest().getBody()).build()).build();
        // 调用核心系统接口
        ClaimListQueryResponse claimListQueryResponse = httpRequestService.convertAndSend(
                CoreClaimsQueryApi.API_CLAIMS_QUERY, CoreClaimsQueryApi.API_SERVICE_CLAIMS_QUERY,
                coreClaimListQueryDTO, ClaimListQueryResponse.class);

        // 返回处理
        return StanderResponse.builder().header(request.getHeader())
                .claimListQueryResponse(claimListQueryResponse).build();
    }
}
