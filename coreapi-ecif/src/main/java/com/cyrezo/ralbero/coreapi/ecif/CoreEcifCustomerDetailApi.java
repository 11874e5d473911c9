/*
 * Declares the customer-detail query over a QueryCustomerDetailDTO with an EcifResponse result,
 * and the pair of keys its implementation uses to address the remote service.
 */
package com.cyrezo.ralbero.coreapi.ecif;

import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core.QueryCustomerDetailDTO;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;

/**
 * ECIF
 *
 */
public interface CoreEcifCustomerDetailApi {
    String API_ECIF_CUSTOMER_DETAIL = "queryCustomerDetail";

    /**
     * Given second, after API_ECIF_CUSTOMER_DETAIL, in the convertAndSend call.
     */
    String API_SERVICE_CUSTOMER_DETAIL = "customerDetail";

    /**
     * 客户明细查询
     *
     * @param customerDetailRequest 请求参数
     * @return 标准响应
     */
    EcifResponse queryCustomerDetail(QueryCustomerDetailDTO customerDetailRequest);

}
