/*
 * Holds request data as a mutable Lombok bean of text fields, built through the builder or through
 * the no-argument constructor plus setters, with accessors, equals, hashCode and toString
 * generated over every field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RechargePoaRequestDTO {
    private String ownerType;
    private String ownerName;
    private String ownerAddress;
    private String ownerMobilePhone;
    private String ownerPhone;
    private String ownerEmail;
    private String riskCode;
    private String companyCode;
    private String account;
    private String agentShare;
    private String agentCode;
    private String agentName;
    private String currency;
    /**
     * Like transAmt and transDate, amount is kept as text. Nothing here parses or checks these
     * values, so their format is whatever the caller sets.
     */
    private String amount;
    private String alarmValue;
    private String alarmEmail;
    private String alarmPhone;
    private String accountCode;
    private String businessNo;
    private String jdSubAccount;
    private String transFlowId;
    private String transType;
    private String transAmt;
    private String transDate;
    private String product;
    private String userCode;
    private String customerName;
}
