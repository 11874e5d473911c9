/*
 * Pairs a request header with a refund-calculation body; it can be built only through Lombok's
 * builder or all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @Description : 退费试算服务请求DTO
 */
@Data
@AllArgsConstructor
@Builder
public class RefundCalculateServiceRequest implements Serializable {

    private RequestHeadDTO requestHead;
    private RefundCalculateServiceRequestDTO requestBody;
    
}
