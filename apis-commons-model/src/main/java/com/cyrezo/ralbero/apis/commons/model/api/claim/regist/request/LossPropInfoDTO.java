/*
 * Carries one loss item of a claim registration request; Lombok generates accessors, equals,
 * hashCode, toString, a builder, and empty and all-field constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LossPropInfoDTO {
    private String clauseCode;//条款代码
    private String clauseName;//条款名称
    private String itemId;//标的物ID
    private String itemName;//标的物名称
    private String kindCode;//险种代码
    private String dangerNo;//出险次数
    private String lossName;//损失项目名称
    /**
     * Money and rate fields use BigDecimal to keep exact decimal values.
     */
    private BigDecimal sumLoss;//估损金额
    private BigDecimal sumRealPay;//赔付金额
    private String currency;//币种
    private BigDecimal exchRateL;//币别转换
    private BigDecimal claimRate;//赔付比例
    private BigDecimal deductAbsRate;//免赔比例
    private BigDecimal deductAbsAmt;//免赔金额
    private String remark;
}
