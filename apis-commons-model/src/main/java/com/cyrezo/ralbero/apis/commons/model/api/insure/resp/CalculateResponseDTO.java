/*
 * Holds a premium calculation result (policy reference, total premium, company details,
 * per-insured premiums, quote price results and payment plans), with Lombok generating accessors
 * and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CompanyInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.quotePriceRule.QuotePriceRetVo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

import java.util.List;

/**
 * There is no no-argument constructor, so instances come only from the builder or the
 * all-arguments constructor; fields the builder does not set stay null.
 */
@Data
@Builder
@AllArgsConstructor
@ToString
public class CalculateResponseDTO {


    //（外部）保单ID保险公司：CIC系统：BancsPolicy订单号
    private String agencyPolicyRef;
    //总保费
    private Double totalPremium;


    //试算返回的公司信息
    private CompanyInfoDTO companyInfo;
    //不同被保险人配置
    private List<InsuredPremiumDTO> insuredPremiumList;
    //报价配置返回信息
    private List<QuotePriceRetVo> quotePriceRetVoList;

    //缴费计划及账单
    private List<PayPlanDTO> payPlanList;
}
