/*
 * Carries the inputs for one insurance premium calculation request: order and plan identifiers,
 * coverage duration, insured-person details, rates, amounts and claim limits, plus nested company
 * information. Fastjson maps uwDays and phdTotal to the JSON keys UWDays and PHDTotal, and the
 * other fields keep their own names.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Lombok generates accessors, equals, hashCode, toString, a builder and an all-arguments
 * constructor, so instances are made through the builder or the full constructor.
 */
@Data
@Builder
@AllArgsConstructor
public class CalculateObjectDTO {
    /**
     * 操作用户标识
     */
    private String consumerSeqNo;
    /**
     * 订单号
     */
    private String agencyPolicyRef;

    /**
     * 标准产品编码
     */
    private String planCode;
    /**
     * 计算方式
     */
    private String calMethod;
    /**
     * 投保时长 - 天
     */
    private Integer day;
    /**
     * 投保时长 - 月
     */
    private Integer month;
    /**
     * 投保人类型
     */
    private String insuredType;
    /**
     * 项目类型
     */
    private String gdItemType;
    /**
     * 性别
     */
    private String sex;
    /**
     * 是否有社保
     */
    private String gdIsInsuranceFlag;
    /**
     * 投保人数
     */
    private Integer number;
    /**
     * 被保人ID
     */
    private Integer insuredId;
    /**
     * 被保人身份证号码
     */
    private String insuredIDCache;
    /**
     * 被保人姓名
     */
    private String insuredName;

    /**
     * 年度天数
     */
    private int yearDays;
    /**
     * 核保天数
     */
    @JSONField(name = "UWDays")
    private Integer uwDays;
    /**
     * 不满期天数
     */
    @JSONField(name = "PHDTotal")
    private Integer phdTotal;
    /**
     * 是否为顺风车
     */
    private String isOriginal;

    // 8特殊司机
    private BigDecimal gdAmountRate;
    // 9会展
    private BigDecimal amount;
    // 10英国
    private BigDecimal annualPremium;
    /**
     * 物流
     */
    private String gdTranSoprtType;
    /**
     * 是否需要国内转运险
     */
    private String isXiz;
    /**
     * 单次赔付限额
     */
    private BigDecimal gdSingleLimit;
    /**
     * 累计赔付限额
     */
    private BigDecimal gdLjLimit;

    /**
     * Holds nested company details, and stays null unless the builder or constructor sets it.
     */
    private CompanyInfoDTO companyInfo;
    /**
     * This flag and yearDays are primitives, so they default to false and 0 when the builder
     * leaves them unset. Lombok names this getter isLawsuitPremiumConfigFlag.
     */
    private boolean lawsuitPremiumConfigFlag;
}
