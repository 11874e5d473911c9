/*
 * Holds the search criteria for a renewable-policy list query: the insured's identity, the
 * applicant's identity, the policy number, and paging.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
public class RenewablePolicyListQueryRequestDTO {

    private String goodsCode;

    private String identifyNumber;

    private String identifyType;

    private String insuredName;

    private String appliIdentifyNumber;

    private String appliIdentifyType;

    private String appliName;

    private String policyNo;

    private String operateCode;

    private String businessNature2;

    /**
     * Integer rather than int, so pageIndex and pageSize stay null when not set instead of
     * defaulting to zero.
     */
    private Integer pageIndex;

    private Integer pageSize;
}
