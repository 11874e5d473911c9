/*
 * Holds a claim's main policy and case data for the detail response. It carries the identifying
 * numbers, the closing and plan dates, the amounts and premium, the payment status and the insured
 * people. The fields are plain and unchecked, so any of them may be null.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * For Java serialization to succeed, every element in the insured list must also be serializable.
 */
@Builder
@Data
@AllArgsConstructor
public class Prplcmain implements Serializable {
    /**
     * 报案号
     */
    private String registNo;
    /**
     * 保单号
     */
    private String policyNo;
    /**
     * 赔款编号
     */
    private String contractNo;
    /**
     * 结案日期
     */
    private Date operateDate;
    /**
     * 保险计划起始日期
     */
    private Date startDate;
    /**
     * 保险计划终止日期
     */
    private Date endDate;
    /**
     * 保险金额
     */
    private Double sumValue;
    /**
     * 保险金额小写
     */
    private String sumAmount;
    /**
     * 保费
     */
    private Double sumPremium;
    /**
     * 被保人信息列表
     */
    private List<InsuredUser> insuredUserList;
    /**
     * 保单缴费状态
     */
    private String premiumStatus;
}
