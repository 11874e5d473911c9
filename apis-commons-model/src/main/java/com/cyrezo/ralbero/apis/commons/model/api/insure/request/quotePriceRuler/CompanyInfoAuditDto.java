package com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @Description: Company Info Auditing
 */
@Data
@Builder
@AllArgsConstructor
public class CompanyInfoAuditDto implements Serializable {
    // Company name

    private String companyName;
    // Business registry code

    private String regNumber;

    // Company VAT code

    private String vatNumber;

    // Company social security code

    private String socialSecurityNo;

    // Partner reference id

    private String partnerRef;

    // Business license start date

    private Date licenceStartDate;

    // Business license end date

    private Date licenceEndDate;

    // Company information verification status

    private String verifyStatus;
    // Reason given when the verification failed
    private String verifyMsg;
}
