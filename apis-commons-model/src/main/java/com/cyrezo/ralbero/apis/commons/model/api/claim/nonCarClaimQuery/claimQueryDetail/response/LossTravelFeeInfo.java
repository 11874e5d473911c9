/*
 * Carries one travel loss fee entry as a Lombok data object, with the visa fee and estimated loss
 * held as text and the deductible, exchange rate and RMB amounts held as BigDecimal.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * Lombok generates accessors, equals, hashCode, toString, a builder and an all-fields constructor,
 * so the class has no no-argument constructor.
 */
@Builder
@Data
@AllArgsConstructor
@ToString
public class LossTravelFeeInfo {

    /**
     * 条款代码
     */
    private String clauseCode;

    /**
     * 险别代码
     */
    private String kindCode;

    /**
     * 费用类型
     */
    private String lossFeeType;

    /**
     * 签证费
     */
    private String visaFee;

    /**
     * 估损金额
     */
    private String sumLossFee;

    /**
     * 估损费用币别
     */
    private String lossCurrency;

    /**
     * 免赔金额
     */
    private BigDecimal deductAmout;

    /**
     * 免  赔率
     */
    private String deductibleRate;

    /**
     * 折算汇率(折算人民币汇率)
     */
    private BigDecimal exchRateL;

    /**
     * 币  别
     */
    private String currencyP;

    /**
     * 估/结人民币金额(估损人民币)
     */
    private BigDecimal sumCalcPay;

    /**
     * 实赔人民币金额
     */
    private BigDecimal sumRealPay;

    /**
     * 备  注
     */
    private String remark;
}
