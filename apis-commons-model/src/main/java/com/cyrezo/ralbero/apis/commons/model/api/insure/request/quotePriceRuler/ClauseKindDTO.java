/*
 * Carries one clause-and-kind line of a quote price request, with codes, names, amount, premium
 * and rate, plus further rate, premium, message, region, container and discount values. Lombok
 * generates the accessors, equals, hashCode, toString, builder and all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * No no-argument constructor is generated, so instances come from the builder or the all-args
 * constructor.
 */
@Data
@Builder
@ToString
@AllArgsConstructor
public class ClauseKindDTO {

    /**
     * 条款险别序号
     */
    private Integer itemKindSeq;
    /**
     * 条款代码
     */
    private String clauseCode;
    /**
     * 条款说明
     */
    private String clauseName;
    /**
     * 条款类型
     */
    private String clauseType;

    /**
     * 条款险别代码
     */
    private String kindCode;
    /**
     * 条款险别名称
     */
    private String kindName;
    /**
     * 基本保额/最高赔偿限额
     */
    private BigDecimal kindAmount;

    /**
     * 实收保费
     */
    private BigDecimal kindPremium;
    /**
     * 实收费率
     */
    private BigDecimal kindRate;

    private BigDecimal rsBaseRate;

    private BigDecimal rsRateAdjustmentFactor;

    private BigDecimal raKindPremium;

    private String rsCheckMsg;

    private String rsRegion;

    private String rsContainer;

    /**
     * Unlike the BigDecimal amounts, this is a nullable Double.
     */
    private Double disCount;



}
