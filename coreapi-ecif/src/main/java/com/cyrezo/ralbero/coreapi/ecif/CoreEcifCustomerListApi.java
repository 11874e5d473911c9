/*
 * Declares the customer-list query from a QueryCustomerListDTO to an EcifResponse, and the two
 * keys that name the remote call in its implementation.
 */
package com.cyrezo.ralbero.coreapi.ecif;

import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core.QueryCustomerListDTO;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;

/**
 * ECIF
 *
 */
public interface CoreEcifCustomerListApi {
    String API_ECIF_CUSTOMER_LIST = "queryCustomerList";

    /**
     * Goes second, after API_ECIF_CUSTOMER_LIST.
     */
    String API_SERVICE_CUSTOMER_LIST = "customerList";

    /**
     * 客户列表查询
     *
     * @param customerListRequest 请求参数
     * @return 标准响应
     */
    EcifResponse queryCustomerList(QueryCustomerListDTO customerListRequest);

}
