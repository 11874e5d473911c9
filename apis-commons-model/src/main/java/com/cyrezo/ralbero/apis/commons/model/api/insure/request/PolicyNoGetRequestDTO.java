/*
 * Carries four unvalidated string fields that form the body of a PolicyNoGetRequest.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok generates no no-argument constructor here, so instances come from the builder or the
 * all-argument constructor.
 */
@Builder
@Data
@AllArgsConstructor
public class PolicyNoGetRequestDTO {
    /**
     * 投保单号
     */
    private String proposalNo;

    /**
     * 渠道代码
     */
    private String channelCode;

    /**
     * 险种代码
     */
    private String riskCode;

    /**
     * 归属机构代码
     */
    private String comCode;
}
