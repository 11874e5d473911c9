/*
 * Holds the delay-loss details for one claim registration request: the clause and kind codes,
 * planned versus actual flight data, the delay hours and amount, deductible and payout rate,
 * currency and exchange rate, and the payable totals. It only carries data, so it does no
 * computation or checks of its own.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Lombok generates the accessors, equals, hashCode, toString, both constructors and a builder. The
 * all-args constructor takes the fields in declaration order, so reordering or inserting fields
 * changes its parameter list for every positional caller.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class LossDelayInfoDTO {


    /**
     * 条款代码
     */
    private String clauseCode;

    /**
     * 险种代码
     */
    private String kindCode;

    /**
     * 延误类型
     */
    private String lossFeeType;

    /**
     * 延误时长间隔（小时）
     */
    private Integer delayIntervalHours;


    /**
     * 此段延误金额
     */
    private BigDecimal delayIntervalAmount;


    /**
     * 计划航班号
     */
    private String planFlightNo;

    /**
     * 计划出发时间
     */
    private Date planDepartureTime;

    /**
     * 计划到达时间
     */
    private Date planArrivalTime;

    /**
     * 实际航班号
     */
    private String actualFlightNo;

    /**
     * 实际出发时间
     */
    private Date actualDepartureTime;

    /**
     * 实际到达时间
     */
    private Date actualArrivalTime;

    /**
     * 合计延误时长
     */
    private Integer sumDelayHours;

    /**
     * 签证费
     */
    private BigDecimal visaFeeL;

    /**
     * 合计损失
     */
    private String sumLossL;

    /**
     * 免赔额
     */
    private BigDecimal deductAmt;

    /**
     * 赔付比例
     */
    private BigDecimal deductRate;

    /**
     * 原币币别
     */
    private String currencyP;

    /**
     * 人民币汇率
     */
    private BigDecimal exchRateL;

    /**
     * 合计应赔付金额（人民币）
     */
    private BigDecimal sumCalcPay;

    /**
     * 合计实际赔付金额（人民币）
     */
    private BigDecimal sumRealPay;

    /**
     * 备注
     */
    private String remark;



}
