/*
 * Spring component for the policy-list query. It sends the QueryPolicyDTO through
 * HttpRequestService with the queryPolicyList and policyList keys and reads the reply as a
 * QueryPolicyInfoResponse. It returns an EcifResponse carrying that reply's code, message and
 * data.
 */
package com.cyrezo.ralbero.coreapi.ecif.impl;

import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core.QueryPolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.QueryPolicyInfoResponse;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.ecif.CoreEcifPolicyListApi;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 实现
 */
@Component
public class CoreEcifPolicyListApiImpl implements CoreEcifPolicyListApi {

    /**
     * Injected by Spring by type; a matching bean is needed for this component to start.
     */
    @Autowired
    HttpRequestService httpRequestService;


    @Override
    public EcifResponse queryPolicyList(QueryPolicyDTO queryPolicyDTO) {
        QueryPolicyInfoResponse queryPolicyInfoResponse = httpRequestService.convertAndSend(
                CoreEcifPolicyListApi.API_ECIF_POLICY_LIST,
                CoreEcifPolicyListApi.API_SERVICE_POLICY_LIST,
                queryPolicyDTO,
                QueryPolicyInfoResponse.class
        );
        // Copies exactly three fields, code, message and data, into the common response, and other
        // fields of QueryPolicyInfoResponse are dropped.
        return EcifResponse.builder()
                .code(queryPolicyInfoResponse.getCode())
                .message(queryPolicyInfoResponse.getMessage())
                .data(queryPolicyInfoResponse.getData())
                .build();
    }

}
