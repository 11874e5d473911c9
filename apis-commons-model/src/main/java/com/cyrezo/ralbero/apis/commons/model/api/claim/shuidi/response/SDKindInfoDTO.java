/*
 * Holds one kind entry of a claim response as plain data, with its accessors, equals, hashCode,
 * toString and builder generated by Lombok.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.response;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Because an all-arguments constructor is declared, Lombok generates no no-argument constructor,
 * so instances come from the builder or that constructor.
 */
@Builder
@Data
@AllArgsConstructor
public class SDKindInfoDTO {

    private String goodsCode;
    private String goodsName;
    private String kindCode;
    private String kindName;
    private String kindType;
    /**
     * Money and day figures use BigDecimal to keep exact decimals; any field the builder does not
     * set stays null.
     */
    private BigDecimal amount;
    private BigDecimal remaninAmount;
    private BigDecimal remainDays;
    private BigDecimal amountPerDay;
    private BigDecimal deductAmout;
    private BigDecimal remainDeductAmout;
    private BigDecimal deductDays;
    private BigDecimal remainDeductDays;
    private BigDecimal deductRate;
    private BigDecimal payRate;
    private String damageReasonType;
    private String damageResult;
}
