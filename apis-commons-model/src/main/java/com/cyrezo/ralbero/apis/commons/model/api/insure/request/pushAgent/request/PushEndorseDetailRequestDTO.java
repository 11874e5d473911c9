/*
 * Carries one policy's surrender details as a flat Lombok value object; every field is a reference
 * type, so any unset field stays null.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 信息同步request-DTO
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PushEndorseDetailRequestDTO {

    //保单号
    private String policyNo;

    /**
     * Held as java.util.Date, which also carries a time of day.
     */
    private Date refundDate;

    //退保生效日期
    private Date refundEffectDate;

    private Date auditDate;

    //退保期数
    private Integer periodNum;

    //退保期保费
    private BigDecimal refundPremium;

    //是否需要退费
    private String needRefund;

}
