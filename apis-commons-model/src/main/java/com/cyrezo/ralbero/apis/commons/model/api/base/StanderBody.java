/*
 * Holds one policy record: nested policy, agency, policyholder and insured objects next to flat
 * policy-level fields such as references, status, premium, dates and per-coverage premiums. Lombok
 * generates the accessors, equals, hashCode, toString, a builder and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.base;

import com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request.Agency;
import com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request.Insured;
import com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request.Policy;
import com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request.PolicyHolder;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * The builder depends on the all-argument constructor, so dropping that annotation breaks it; the
 * no-argument constructor allows empty instances filled through setters.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class StanderBody {
    private Policy policy;
    private Agency agency;
    private PolicyHolder policyHolder;
    /**
     * Unset fields, these lists included, stay null.
     */
    private List<Insured> insuredList;
    //保单号
    private String policyRef;
    //订单号
    private String proposalNo;
    //保单状态
    private String policyStatus;
    //含税保费
    private BigDecimal totalPremium;
    //合作伙伴保单号
    private String agencyPolicyRef;
   //保单生效日期
    private Date effectiveDate;
   //保单到期日期
    private Date expireDate;
  //签单日期
    private Date issueDate;
    //电子保单地址
    private String ePolicyUrl;
    //险种保费列表
    private List<InsuredPremiumDTO> insuredPremiumList;
}
