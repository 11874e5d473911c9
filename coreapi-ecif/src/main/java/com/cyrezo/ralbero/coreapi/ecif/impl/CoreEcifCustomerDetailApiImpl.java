/*
 * Spring component for the customer-detail query. The QueryCustomerDetailDTO is sent unchanged
 * through HttpRequestService with the queryCustomerDetail and customerDetail keys. The reply is
 * read as a QueryCustomerDetailResponse, and its code, message and data become a fresh
 * EcifResponse.
 */
package com.cyrezo.ralbero.coreapi.ecif.impl;

import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core.QueryCustomerDetailDTO;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.QueryCustomerDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.ecif.CoreEcifCustomerDetailApi;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 实现
 */
@Component
public class CoreEcifCustomerDetailApiImpl implements CoreEcifCustomerDetailApi {

    /**
     * Filled by Spring field injection; this is the only collaborator the class uses.
     */
    @Autowired
    HttpRequestService httpRequestService;


    @Override
    public EcifResponse queryCustomerDetail(QueryCustomerDetailDTO customerDetailRequest) {
        // The fourth argument names the expected reply class, which matches the declared variable
        // type here.
        QueryCustomerDetailResponse queryCustomerDetailResponse = httpRequestService.convertAndSend(
                CoreEcifCustomerDetailApi.API_ECIF_CUSTOMER_DETAIL,
                CoreEcifCustomerDetailApi.API_SERVICE_CUSTOMER_DETAIL,
                customerDetailRequest,
                QueryCustomerDetailResponse.class
        );

        // Only code, message and data are copied, so no other field of the detail response reaches
        // the caller.
        return EcifResponse.builder()
                .code(queryCustomerDetailResponse.getCode())
                .message(queryCustomerDetailResponse.getMessage())
                .data(queryCustomerDetailResponse.getData())
                .build();
    }

}
