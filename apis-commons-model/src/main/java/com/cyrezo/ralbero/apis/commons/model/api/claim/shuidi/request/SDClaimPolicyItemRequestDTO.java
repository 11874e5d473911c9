/*
 * Holds one policy item for a claim request: report number, policy number, and the insured
 * person's name and ID card number.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * The Lombok all-arguments constructor takes the four strings in declared order.
 */
@Builder
@Data
@AllArgsConstructor
public class SDClaimPolicyItemRequestDTO {

    /**
     * 报案号
     */
    private String registNo;

    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 被保险人姓名
     */
    private String insuredName;

    /**
     * 被保人身份证号
     */
    private String insuredCertifyNo;


}
