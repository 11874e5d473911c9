/*
 * Pairs a request header with a payment-apply body to form one service message.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Only the builder and the all-args constructor create instances.
 */
@Builder
@Data
@AllArgsConstructor
public class PaymentApplyServiceRequest {

    /**
     * 报文头*
     */
    private RequestHeadDTO requestHead;

    /**
     * 报文体*
     */
    private PaymentApplyServiceRequestDTO requestBody;
}
