/*
 * Spring component that runs a claim-list query. It sends the QueryClaimDTO through
 * HttpRequestService under the queryClaimList and claimList keys and reads the reply as a
 * QueryClaimInfoResponse. It then copies the reply's code, message and data into a new
 * EcifResponse.
 */
package com.cyrezo.ralbero.coreapi.ecif.impl;

import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core.QueryClaimDTO;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.QueryClaimInfoResponse;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.ecif.CoreEcifClaimListApi;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 实现
 *
 */
@Component
public class CoreEcifClaimListApiImpl implements CoreEcifClaimListApi {

    /**
     * Field-injected by Spring, so an HttpRequestService bean must exist in the context before
     * this component can be created.
     */
    @Autowired
    HttpRequestService httpRequestService;


    @Override
    public EcifResponse queryClaimList(QueryClaimDTO coreEcifClaimListRequest) {
        QueryClaimInfoResponse queryClaimInfoResponse = httpRequestService.convertAndSend(
                CoreEcifClaimListApi.API_ECIF_CLAIM_LIST,
                CoreEcifClaimListApi.API_SERVICE_CLAIM_LIST,
                coreEcifClaimListRequest,
                QueryClaimInfoResponse.class
        );

        // The reply is rewrapped field by field so that callers get the common EcifResponse type
        // instead of the claim-specific one.
        return EcifResponse.builder()
                .code(queryClaimInfoResponse.getCode())
                .message(queryClaimInfoResponse.getMessage())
                .data(queryClaimInfoResponse.getData())
                .build();
    }

}
