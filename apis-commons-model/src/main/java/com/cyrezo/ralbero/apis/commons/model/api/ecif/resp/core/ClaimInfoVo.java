/*
 * Gathers one claim's report, policy, amount, dates, contacts and statuses, plus its insured
 * persons; Lombok generates accessors, equals, hashCode, toString, an all-arguments constructor
 * and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class ClaimInfoVo {
    private String reportNo;
    private String registrationNo;
    private String policyNo;
    private String riskReason;
    /**
     * BigDecimal keeps the claim amount exact, with no floating-point rounding.
     */
    private BigDecimal claimAmt;
    private String paySts;
    private Date claimsFinTime;
    private Date lossOccurDate;
    private String reportPerson;
    private String reportPhone;
    private String riskAddress;
    private Date reportDate;
    private String reportChannel;
    private String linkerName;
    private String linkerPhone;
    private String claimSts;
    private String custSource;
    /**
     * Insured persons on this claim; equals and hashCode compare this list too.
     */
    private List<InsurePerInfo> insurePerInfoList;
}
