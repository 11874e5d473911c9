/*
 * Holds one payee's details for a claim registration request: identity document, bank account,
 * payment status and times, fee, exchange rate and nested customer info. Lombok generates the
 * accessors, equals/hashCode, toString, a builder and both constructors, with no other logic.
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
 * @className PayPersonInfoDTO
 * @description 收款人信息
 */
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
@ToString
public class PayPersonInfoDTO {
    /**
     * The all-args constructor takes the fields in this order, so adding or reordering fields
     * shifts its parameters for positional callers.
     */
    private String certifyType;
    private String certifyNo;
    private String payObjectKind;
    private String nationFlag;
    private String payeeName;
    private String payeeMobile;
    private String bankCode;
    private String bankName;
    private String bankNo;
    private Date payTime;
    private String payStatus;
    private String bankOutlets;
    private String bankType;
    private String accountNo;
    private String currency;
    private String payeeAddress;
    private String receivingBankAddress;
    private String foreignBankUniquecodeone;
    private String foreignBankUniquecodetwo;
    /**
     * Generated equals uses BigDecimal.equals, which counts scale, so a fee of 1.0 and one of 1.00
     * make otherwise equal objects unequal.
     */
    private BigDecimal payeeFee;
    private BigDecimal exchRateL;
    private String remark;
    private String payment;
    private String payObjectType;
    private String otherCause;
    /**
     * Equality and hashing here call equals and hashCode on both nested customer objects.
     */
    private PcustomerInfo pcustomerInfo;
    private CcustomerInfo ccustomerInfo;
    private String payNowFlag;
    private String payeeNationality;
    private String paymentType;
    private Date thirdPartyPayTime;
}
