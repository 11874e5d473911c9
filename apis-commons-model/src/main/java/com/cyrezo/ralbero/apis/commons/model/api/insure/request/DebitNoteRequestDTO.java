/*
 * Carries the order, policy and prepaid premium details of one debit note payment. Lombok builds
 * it and compares instances on every field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
public class DebitNoteRequestDTO  {
    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 核心业务标识
     */
    private String channelCode;
    /**
     * 保单号
     */
    private String policyNo;
    /**
     * 缴费次序（自定义,预收续期缴费用 1，2，3，4…）
     */
    private String payCount;

    /**
     * The Lombok accessors store and return this same mutable Date object, so changing it later
     * also changes this request.
     */
    private Date payTime;
    /**
     * 预收保费
     */
    private BigDecimal currentPremium;
    /**
     * 缴费年期
     */
    private Integer currentPayNo;
}
