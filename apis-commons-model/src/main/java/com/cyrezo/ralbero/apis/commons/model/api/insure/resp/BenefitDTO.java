/*
 * Carries one insurance benefit's figures in a response: codes and names, insured amounts and
 * limits, day counts, premium and rate. Numbers use wrapper types, so unset ones stay null rather
 * than zero. Lombok generates the accessors, equality, toString and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok makes the all-args constructor, which the builder calls; with it declared, the class has
 * no no-arg constructor.
 */
@Data
@AllArgsConstructor
@Builder
public class BenefitDTO {
    /**
     * 险种代码
     */
    private String benefitCode;

    /**
     * 险种中文名称
     */
    private String benefitNameZhs;

    /**
     * 险种英文名称
     */
    private String benefitNameEn;

    /**
     * 保额
     */
    private BigDecimal sumInsured;

    /**
     * 条款保额
     */
    private BigDecimal subLimit;

    /**
     * 免赔天数
     */
    private Integer deductibleDays;

    /**
     * 累计赔偿天数
     */
    private Integer maxPaymentDays;

    /**
     * 日赔偿限额
     */
    private BigDecimal dailyPaymentAmt;

    /**
     * 计算方式
     */
    private Integer calculateInd;

    /**
     * 条款CODE
     */
    private String clauseCode;

    /**
     * 是否可选
     */
    private Integer isOptional;

    /**
     * 保费
     */
    private BigDecimal premium;

    /**
     * 费率
     */
    private BigDecimal rate;

    private BigDecimal sumRateFactorMin;

    private BigDecimal sumRateFactorMax;
}
