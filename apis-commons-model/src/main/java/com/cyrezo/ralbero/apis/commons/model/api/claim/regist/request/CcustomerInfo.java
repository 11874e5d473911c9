/*
 * Holds a company customer's details for a claim registration request, with registered capital as
 * a BigDecimal whose currency sits in a separate field, plus lists of certificate and beneficiary
 * entries.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals, hashCode, toString, a builder and both constructors; fields
 * the builder does not set stay null, including both lists.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class CcustomerInfo {
    /**
     * 公司名称
     */
    private String insureComName;
    /**
     * 所属行业
     */
    private String industryName;
    /**
     * 注册资本
     */
    private BigDecimal registCapitalAmount;
    /**
     * 注册资本币种
     */
    private String registCapitalCurrency;
    /**
     * 公司地址
     */
    private String insureComAddress;
    /**
     * 经营范围
     */
    private String insureComBussScope;
    /**
     * 营业执照编码
     */
    private String insureComBusinessCode;
    /**
     * 证件信息
     */
    private List<CcustomerCertifyInfo> ccustomerCertifyInfo;
    /**
     * 受益人信息
     */
    private List<CcustomerBeneficiaryInfo> ccustomerBeneficiaryInfo;
}
