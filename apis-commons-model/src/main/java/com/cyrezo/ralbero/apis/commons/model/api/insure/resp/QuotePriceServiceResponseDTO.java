/*
 * Carries the priced result of an insurance quote: proposal and business identifiers, status,
 * total sum insured and premium, cover start and end, per-insured premiums, the underwriting
 * company, pay plans, organisation code and policy links. Lombok generates accessors, equality,
 * toString, a builder and an all-fields constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CompanyInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * No no-argument constructor is generated, so instances come from the builder or the all-fields
 * constructor, whose parameters follow field order; unset boxed amounts stay null.
 */
@Data
@Builder
@AllArgsConstructor
public class QuotePriceServiceResponseDTO {
    /**
     * 业务号
     */
    private String businessNo;
    /**
     * 投保单号
     */
    private String proposalNo;
    /**
     * 保单状态
     */
    private String policyStatus;
    /**
     * 总保额
     */
    private Double sumAmount;
    /**
     * 总保费
     */
    private Double totalPremium;
    /**
     * 供应商保单号
     */
    private String agencyPolicyRef;
    /**
     *  被保信息列表
     */
    private List<InsuredPremiumDTO> insuredPremiumList;
    /**
     * 承保公司信息
     */
    private CompanyInfoDTO companyInfo;
    /**
     * 保险生效时间
     */
    private Date effectiveDate;
    /**
     * 保险终止时间
     */
    private Date expireDate;
    /**
     * 缴费计划列表
     */
    private List<PayPlanDTO> payPlanList;
    /**
     * 机构代码
     */
    private String comCode;
    /**
     * 保单链接
     */
    private String policyUrl;
    /**
     * 保单下载链接
     */
    private String downloadUrl;
}
