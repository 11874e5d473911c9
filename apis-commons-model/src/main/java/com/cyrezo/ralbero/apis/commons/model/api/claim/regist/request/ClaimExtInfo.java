/*
 * Holds extra claim details as plain fields: the treatment type, the deductible, co-payment and
 * co-insurance amounts each with its own currency code, and the hospital. No field is checked or
 * computed here.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok supplies the builder, accessors and both constructors, and the all-args form follows
 * field order. The generated equals compares BigDecimal amounts including scale, so 1.0 and 1.00
 * differ.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ClaimExtInfo {
    /**
     * 险种种类
     */
    private String treatmentType;

    /**
     *  免赔额
     */
    private BigDecimal deductAmt;

    /**
     * 共付金额
     */
    private BigDecimal coPay;

    /**
     * 共付金额币种
     * 非中文币种
     */
    private String coPayCurrency;

    /**
     * 共保金额(人民币)
     */
    private BigDecimal coInsurance;

    /**
     * 共保金额币种
     * 非中文币种
     */
    private String coInsuranceCurrency;

    /**
     * 就诊医院
     */
    private String treatmentHospital;


}
