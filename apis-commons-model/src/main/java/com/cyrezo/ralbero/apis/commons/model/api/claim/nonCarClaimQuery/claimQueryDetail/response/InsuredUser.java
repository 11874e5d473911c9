package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 被保人信息
 *
 **/
@Data
@AllArgsConstructor
@Builder
public class InsuredUser {

    /** 案件号 */
    private String registNo;

    /** 保单号 */
    private String policyNo;

    /** 被保人名称 */
    private String insuredName;

    /** 被保人地址 */
    private String insuredAddress;

    /** 证件类型 */
    private String identifyType;

    /** 证件号码 */
    private String identifyNumber;

}
