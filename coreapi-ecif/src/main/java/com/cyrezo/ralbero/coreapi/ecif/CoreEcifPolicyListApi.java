/*
 * Declares the policy-list query from a QueryPolicyDTO to an EcifResponse, together with the two
 * keys that address the remote service.
 */
package com.cyrezo.ralbero.coreapi.ecif;

import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core.QueryPolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;

/**
 * ECIF
 */
public interface CoreEcifPolicyListApi {
    String API_ECIF_POLICY_LIST = "queryPolicyList";

    /**
     * Paired with API_ECIF_POLICY_LIST as the second key.
     */
    String API_SERVICE_POLICY_LIST = "policyList";

    /**
     * 保单信息查询
     *
     * @param queryPolicyDTO 请求参数
     * @return 标准响应
     */
    EcifResponse queryPolicyList(QueryPolicyDTO queryPolicyDTO);

}
