/*
 * Declares the claim-list query, which takes a QueryClaimDTO and returns the shared EcifResponse,
 * plus the two keys that select the remote call.
 */
package com.cyrezo.ralbero.coreapi.ecif;

import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core.QueryClaimDTO;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;

/**
 * ECIF
 */
public interface CoreEcifClaimListApi {
    String API_ECIF_CLAIM_LIST = "queryClaimList";

    /**
     * Passed second, after API_ECIF_CLAIM_LIST.
     */
    String API_SERVICE_CLAIM_LIST = "claimList";

    /**
     * 理赔信息查询
     *
     * @param coreEcifClaimListRequest 请求参数
     * @return 标准响应
     */
    EcifResponse queryClaimList(QueryClaimDTO coreEcifClaimListRequest);

}
