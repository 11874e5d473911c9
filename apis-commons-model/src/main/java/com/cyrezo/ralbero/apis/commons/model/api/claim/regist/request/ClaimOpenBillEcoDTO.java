/*
 * Holds the data of a claim-opening request, covering the report, the loss and the payee's bank
 * and identity details. Lombok generates accessors, equals, hashCode, toString, a builder and a
 * constructor taking every field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class ClaimOpenBillEcoDTO {

    private String policyNo;
    private String reportorName;
    private String reportorMobile;
    private String damageFlag;
    private String damageTime;
    private String damageAddress;
    private String damageReasonCode;
    private String damageReasonName;
    /**
     * Any field left unset on the builder stays null, including this amount.
     */
    private BigDecimal sumLoss;
    private String accountName;
    private String bankAccount;
    private String openBankCode;
    private String openBankName;
    private String openBankProvinceName;
    private String openBankCityName;
    private String openBankBranchName;
    private String payeeName;
    private String identifyNumber;
    private String businessLicense;
    private String payeeIdNoFront;
    private String payeeIdNoBack;
    private String telephone;
    private String address;

}
