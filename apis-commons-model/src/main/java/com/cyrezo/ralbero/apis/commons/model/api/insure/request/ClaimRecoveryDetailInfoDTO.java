/*
 * Carries one recovery detail line for an insurance claim: coverage kind, loss name, count and
 * amount, handling date, recovered goods and batch numbers, remark, managing organisation and
 * exchange rate, with count and date kept as strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals/hashCode, toString, an empty constructor and a builder that
 * fills fields through the all-arguments constructor.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ClaimRecoveryDetailInfoDTO {

    /** 险种代码 */
    private String kindCode;

    /** 险种说明 */
    private String kindName;

    /** 损失名称 */
    private String lossName;

    /** 损失数量 */
    private String lossCount;

    /** 损失金额 */
    private BigDecimal lossFee;

    /** 损失处理日期 */
    private String lossHandleDate;

    /** 追回物品编号 */
    private String reclaimGoodsNo;

    /** 批次号 */
    private String batchNo;

    /** 备注 */
    private String remark;

    /** 管理机构 */
    private String makecom;

    /** 汇率 */
    private BigDecimal exchRate;
}
