/*
 * Holds one payout item of a claim as plain fields: the coverage and charge codes with their
 * names, the payer and area codes, the payment currency, an exchange rate, the amount and a
 * remark. It has no logic of its own.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the accessors, equals, hashCode, toString, a builder and both constructors. The
 * all-args constructor takes the fields in declaration order, so reordering fields changes its
 * parameter order.
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ChargeInfoDTO {

    /**
     * 险种代码
     */
    private String riskCode;

    /**
     * 责任代码（赔付险种）
     */
    private String kindCode;

    /**
     * 责任名称（赔付险种名称）
     */
    private String kindName;

    /**
     * 赔付项目代码
     */
    private String chargeCode;

    /**
     * 赔付项目名称
     */
    private String chargeName;

    /**
     * 兑付方代码
     */
    private String payObject;

    /**
     * 赔付地代码
     */
    private String areaCode;

    /**
     * 支付赔付款币种
     */
    private String currencyP;

    /**
     * 汇率
     */
    private BigDecimal exchRateL;

    /**
     * 本次结案赔款（该赔付项目金额）
     */
    private BigDecimal feeAmt;

    /**
     * 赔付明细备注
     */
    private String remark;
}
