/*
 * Criteria for a policy list lookup: identity and names, flags, goods codes, loss and claim types,
 * policy number and paging. Every field is a nullable wrapper or reference, so any criterion that
 * is not set stays null.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PolicyListQueryRequestDTO {

    private String identifyNumber;

    /**
     * A list, so several goods codes can be sent at once; it is null until set.
     */
    private List<String> goodsCodes;

    private String operateCode;

    private String businessNature2;

    /**
     * Integer rather than int, so pageIndex and pageSize are null until set instead of defaulting
     * to 0.
     */
    private Integer pageIndex;

    private Integer pageSize;

    private String queryType;

    private Integer route;

    private String lossTypes;

    private String holderFlag;

    private String insuredFlag;

    private String holderAndInsuredFlag;

    private String appliIdentifyNumber;

    private String appliIdentifyType;

    private String appliName;

    private String insuredName;

    private String identifyType;

    private String claimType;

    private String policyNo;
}
