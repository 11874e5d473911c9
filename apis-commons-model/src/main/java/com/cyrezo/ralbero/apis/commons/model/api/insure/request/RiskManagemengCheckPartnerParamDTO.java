/*
 * Carries a partner's identifying details for a risk-control check as a Lombok bean, with a
 * builder, accessors, and both no-argument and all-argument constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RiskManagemengCheckPartnerParamDTO {
    /**
     * 合作方编码
     */
    private String partnerRef;
    /**
     * 合作方名称
     */
    private String partnerName;
    /**
     * 合作方类型
     */
    private String partnerType;

    private String issueAcc;
}
