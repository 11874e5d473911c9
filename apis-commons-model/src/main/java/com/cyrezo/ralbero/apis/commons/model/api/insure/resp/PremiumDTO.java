/*
 * Holds one row of premium-rating data: the applicant type with day and age ranges, the base
 * premium, factor limit and rate ranges, coverage-ratio and share-count bounds, and
 * passenger-count limits. Lombok generates the getters, setters, equals, hashCode, toString, an
 * all-arguments constructor and a builder, and the class itself holds no logic.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * With no no-argument constructor generated, instances come only from the builder or from the
 * 31-argument constructor, whose parameters follow field declaration order, so reordering fields
 * silently shifts constructor arguments.
 */
@Data
@AllArgsConstructor
@Builder
public class PremiumDTO {
    /**
     * 投保人类型
     */
    private String insuredType;
    /**
     * 起保日期范围（起）
     */
    private Integer startDay;
    /**
     * 起保日期范围（止）
     */
    private Integer endDay;
    /**
     * 基础保费
     */
    private BigDecimal basicPrem;
    /**
     * 投保人类型名称
     */
    private String insuredTypeName;
    /**
     * 投保人年龄(起)
     */
    private Integer ageFrom;
    /**
     * 投保人年龄(止)
     */
    private Integer ageTo;
    /**
     * 社保标识
     */
    private String socialSecurityFlag;
    /**
     * 规则配置（json）
     */
    private String gdPremiumConfig;
    /**
     * 因子编码
     */
    private String factorCode;
    /**
     * 因子名称
     */
    private String factorName;
    /**
     * 因子类型（1:数值型 0:非数值型）
     */
    private Integer factorType;
    /**
     * 因子文字值
     */
    private String factorTextValue;
    /**
     * 因子限值区间(小)
     */
    private BigDecimal factorLimitsMin;
    /**
     * 因子限值区间（大）
     */
    private BigDecimal factorLimitsMax;
    /**
     * 因子费率区间（小）
     */
    private BigDecimal factorRateMin;
    /**
     * 因子费率区间（大）
     */
    private BigDecimal factorRateMax;
    /**
     * 商品(险种)类型
     */
    private String gdItemType;
    /**
     * 性别
     */
    private String gdSex;
    /**
     * 最小保额比例
     */
    private BigDecimal gdMinAmountRate;
    /**
     * 最大保额比例
     */
    private BigDecimal gdMaxAmountRate;
    /**
     * Declared 22nd, so it is the 22nd constructor argument.
     */
    private String gdSku;
    /**
     * 最小投保份数
     */
    private BigDecimal gdMinAmount;
    /**
     * 最大投保份数
     */
    private BigDecimal gdMaxAmount;
    /**
     * 接送飞类型
     */
    private String gdTranSoprtType;
    /**
     * Declared 26th, so it is the 26th constructor argument.
     */
    private String gdIsXiz;
    /**
     * 单次投保份数
     */
    private BigDecimal gdSingleLimit;
    /**
     * 累计投保份数
     */
    private BigDecimal gdLjLimit;
    /**
     * Declared 29th, just before the two passenger-count bounds.
     */
    private String gdIsInsuranceFlag;
    /**
     * 最小乘机人数
     */
    private Integer gdMinPopulation;
    /**
     * 最大乘机人数
     */
    private Integer gdMaxPopulation;

}
