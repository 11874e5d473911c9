/*
 * Pairs a shared request header with a recharge body as one envelope.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok adds both no-argument and all-fields constructors beside the builder.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RechargePoaRequest {

    /**
     * 请求头
     */
    private RequestHeadDTO requestHead;

    /**
     * 请求体
     */
    private RechargePoaRequestDTO rechargePoaServerBody;
}
