/*
 * Holds one policy's figures for a refund trial calculation: policy, channel, risk, plan and
 * product identifiers, cover and plan dates, and premium amounts such as receivable, paid,
 * residual, unpaid and current-instalment. Lombok generates accessors, equals, hashCode and
 * toString, along with no-arg, all-args and builder construction. Numbers, dates and the flag use
 * wrapper or reference types, so any field can stay null when unset.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description : 退费试算数据对象DTO
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class RefundCalculateObjectDTO {
    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 渠道代码
     */
    private String channelCode;

    /**
     * 险种类型
     */
    private String classCode;

    /**
     * 险种编码
     */
    private String riskCode;

    /**
     * 险种名称
     */
    private String riskName;

    /**
     * 计划代码
     */
    private String planCode;

    /**
     * 计划名称
     */
    private String planName;

    /**
     * 产品代码
     */
    private String goodsCode;

    /**
     * 产品名称
     */
    private String goodsName;

    /**
     * Lombok capitalizes the first letter when naming accessors, so this field's accessors are
     * getJFeeFlag and setJFeeFlag.
     */
    private String jFeeFlag;

    /**
     * 保单状态
     */
    private String policyStatus;

    /**
     * 保险开始日期
     */
    private Date startDate;

    /**
     * 保险结束日期
     */
    private Date endDate;

    /**
     * 应收保费
     */
    private Double premium;

    /**
     * 费率
     */
    private Double feeRate;

    /**
     * 分期期数
     */
    private Integer payTimes;

    /**
     * 实收保费
     */
    private Double realPremium;

    /**
     * 剩余保费
     */
    private Double residualPremium;

    /**
     * 未缴保费
     */
    private Double unpaidPremium;

    /**
     * 当前信息期数保费
     */
    private Double currentPremium;

    /**
     * 计划起保日
     */
    private Date planStartDate;

    /**
     * 计划停保日
     */
    private Date planEndDate;

    /**
     * 是否需要保单失效
     */
    private Boolean cancelEffFlag;
}
