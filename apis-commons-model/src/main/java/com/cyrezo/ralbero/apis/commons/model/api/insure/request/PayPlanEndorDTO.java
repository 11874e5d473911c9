/*
 * Holds one insured person's pay-plan details as a Lombok-generated data object; the only
 * constructor is the all-args one, so instances come from it or from the builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Generated equality and toString cover every field, so comparing two instances also relies on
 * ExpandDTO and PayeeDTO equality.
 */
@Getter
@Setter
@AllArgsConstructor
@Builder
@ToString
@EqualsAndHashCode
public class PayPlanEndorDTO {

    private Integer insuredSerialNo;

    private String identifyNumber;

    private String insuredName;

    private Integer payTimes;

    private String payPlanType;

    private Date planStartDate;

    private Date planDate;

    private Integer extendDays;

    private String   currency;

    private Double   chgPlanFee;

    private Double chgplanFeeNoVat;

    private Double   chgplanVat;

    private Date payDate;

    private String payComplete;

    private String needPrintInvoice;

    private String needPostInvoice;

    private String   postWay;

    private String   postAddress;

    private String needElctrInvoice;

    private String   invoiceTitle;

    private   String        account;

    /**
     * Stays null unless set; the builder has no default list here.
     */
    private List<ExpandDTO> expands;

    private PayeeDTO payee;

}
