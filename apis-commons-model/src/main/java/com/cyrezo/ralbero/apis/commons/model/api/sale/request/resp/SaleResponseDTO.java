/*
 * Mutable record of agent, agreement, fee and giving fields with a nested BDInfo; Lombok generates
 * field-wise accessors, equals/hashCode and toString, an all-args constructor and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@Builder
public class SaleResponseDTO {

    private String agentCode;

    private String agentName;

    private String agentType;

    private String subAgentType;

    private String branchCode;

    private Date agentStartDate;

    private Date agentEndDate;

    private String agreementCode;

    private String agreementName;

    private Date agreementStartDate;

    private Date agreementEndDate;

    private String feeType;

    private String agentFlag;

    /**
     * Primitive ints, so a builder that never sets them yields 0 rather than null.
     */
    private int commRate;

    private int agreementLimitRate;

    private BDInfo bdInfo;

    private String giveType;

    private String payer;

    /**
     * Kept as a String, unlike the Date fields above, so no date conversion happens here.
     */
    private String giveDate;



}
