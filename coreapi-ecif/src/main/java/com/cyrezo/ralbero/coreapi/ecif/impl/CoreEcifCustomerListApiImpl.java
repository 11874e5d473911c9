/*
 * Spring component for the customer-list query. It passes the QueryCustomerListDTO to
 * HttpRequestService under the queryCustomerList and customerList keys and reads the reply as a
 * QueryCustomerListResponse. It then builds an EcifResponse from that reply's code, message and
 * data.
 */
package com.cyrezo.ralbero.coreapi.ecif.impl;

import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core.QueryCustomerListDTO;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.QueryCustomerListResponse;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.ecif.CoreEcifCustomerListApi;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 实现
 *
 */
@Component
public class CoreEcifCustomerListApiImpl implements CoreEcifCustomerListApi {

    /**
     * Set by Spring through field injection when the component is created.
     */
    @Autowired
    HttpRequestService httpRequestService;


    @Override
    public EcifResponse queryCustomerList(QueryCustomerListDTO customerListRequest) {
        // The DTO is forwarded as it is; the two interface keys come first and the expected reply
        // class comes last.
        QueryCustomerListResponse queryCustomerListResponse = httpRequestService.convertAndSend(
                CoreEcifCustomerListApi.API_ECIF_CUSTOMER_LIST,
                CoreEcifCustomerListApi.API_SERVICE_CUSTOMER_LIST,
                customerListRequest,
                QueryCustomerListResponse.class
        );
        // Returns a new EcifResponse instead of the list-specific reply, so all ECIF queries give
        // callers the same result type.
        return EcifResponse.builder()
                .code(queryCustomerListResponse.getCode())
                .message(queryCustomerListResponse.getMessage())
                .data(queryCustomerListResponse.getData())
                .build();
    }

}
