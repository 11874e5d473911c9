/*
 * Carries the request ID, channel code and original policy number that identify a renewal request,
 * as a Lombok data object.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * No no-args constructor is generated, so instances come only from the builder or the
 * three-argument constructor.
 */
@Data
@AllArgsConstructor
@Builder
@EqualsAndHashCode
@ToString
public class RenewalShortLikeServiceRequestDTO {

    /**
     * 中台订单号
     */
    private String requestId;

    /**
     * 渠道代码
     */
    private String agencyCode;

    /**
     * 原保单号
     */
    private String policyNo;

}
