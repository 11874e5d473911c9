/*
 * Pairs a head with a renewalShortUrlReq body to form one request object.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * No no-arg constructor is generated, so build it via the builder or all-args constructor.
 */
@Data
@Builder
@AllArgsConstructor
public class RenewalShortLikeServiceRequest {
    /**
     * 请求头
     */
    private RenewalShortLikeServiceHeadDTO head;

    /**
     * 请求主体
     **/
    private RenewalShortLikeServiceRequestDTO renewalShortUrlReq;
}
