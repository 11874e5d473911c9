/*
 * Carries payee, bank and claim identifiers for a returned claim payment as a mutable Lombok bean,
 * built through the generated builder or the no-argument constructor plus setters.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 赔案退票信息DTO
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimReturnTickteInfoDTO {

    private String certifyType;

    private String certifyNo;

    private String payObjectKind;

    private String payeeName;

    private String payeeMobile;

    private String bankName;

    private String bankOutlets;

    private String bankType;

    private String accountNo;

    private String bankNo;

    /**
     * Raw Enum type, so any enum constant fits and readers must cast it.
     */
    private Enum currency;

    /**
     * The generated equals compares BigDecimal values with scale, so 1.0 and 1.00 differ.
     */
    private BigDecimal exchRateL;

    private String payeeAddress;

    private String receivingBankAddress;

    private String foreignBankUniqueCodeOne;

    private String foreignBankUniqueCodeTwo;

    private BigDecimal payeeFee;

    private String remark;

    private Object customerInfo;

    private String claimNo;

    private String registNo;

    private String orgPayeeName;

    private String orgAccountNo;
}
