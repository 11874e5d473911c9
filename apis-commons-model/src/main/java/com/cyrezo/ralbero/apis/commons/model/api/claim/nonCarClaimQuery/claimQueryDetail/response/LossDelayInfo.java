package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 延误损失信息
 *
 **/
@Data
@AllArgsConstructor
@Builder
public class LossDelayInfo {
    /**
     * 险类名称
     * */
    private String clauseCode;

    /**
     * 险种名称
     * */
    private String kindCode;

    /**
     * 赔款类型
     * */
    private String lossFeeType;

    /**
     * 延误时间（小时）
     * */
    private String delayIntervalHours;

    /**
     * 延误时间（金额）
     * */
    private String delayIntervalAmount;

    /**
     * 计划航班号
     * */
    private String planFlightNo;

    /**
     * 计划起飞时间
     * */
    private String planDepartureTime;

    /**
     * 计划到达时间
     * */
    private String planArrivalTime;

    /**
     * 实际航班号
     * */
    private String actualFlightNo;

    /**
     * 实际起飞时间
     * */
    private String actualDepartureTime;

    /**
     * 实际到达时间
     * */
    private String actualArrivalTime;

    /**
     * 总延误时长（小时）
     * */
    private String sumDelayHours;

    /**
     * 折算币制
     * */
    private String currencyP;

    /**
     * 折算汇率
     * */
    private BigDecimal exchRateL;

    /**
     * 计算赔款合计（折合人民币）
     * */
    private BigDecimal sumCalcPay;

    /**
     * 实际赔款合计（折算人民币）
     * */
    private BigDecimal sumRealPay;

    /**
     * 备注（计算公式）
     * */
    private String remark;
}
