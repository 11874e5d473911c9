/*
 * Carries one premium calculation result: the request serial number, the policy reference, a
 * status flag, company data, premiums per insured person with their total, and an error code and
 * message. Lombok supplies accessors, a builder and an all-argument constructor, but no
 * no-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CompanyInfoDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
@AllArgsConstructor
public class AssembleCalculateObjectDTO {

    /**
     * 单一窗口流水号
     */
    private String consumerSeqNo;

    /**
     * 一星的保单号/二星的投保单号
     */
    private String agencyPolicyRef;

    /**
     * 投保状态
     */
    private Boolean status;

    /**
     * 公司信息
     */
    private CompanyInfoDTO companyInfo;

    /**
     * 被保人保费集合
     */
    private List<InsuredPremiumDTO> insuredPremiumList;

    /**
     * 总保费
     */
    private Double totalPremium;

    /**
     * 错误代码
     */
    private String errorCode;

    /**
     * 错误描述
     */
    private String errorMessage;

}
