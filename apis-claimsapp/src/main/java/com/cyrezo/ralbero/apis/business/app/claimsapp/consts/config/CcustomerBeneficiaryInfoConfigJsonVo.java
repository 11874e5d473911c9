/*
 * Holds one beneficiary's identity, address, certificate and relationship details as a plain value
 * object, with Lombok generating accessors, equals, hashCode and toString.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.consts.config;

import java.util.Date;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

@Data
public class CcustomerBeneficiaryInfoConfigJsonVo {
    private String beneficiaryName;
    private String beneficiaryNationality;
    private String beneficiaryOccupation;
    private String beneficiaryAddressType;
    private String beneficiaryAddress;
    private String beneficiaryCertifyType;
    private String beneficiaryCertifyNo;

    /**
     * Spring data binding parses this date from year-month-day text such as 2000-01-31.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date beneficiaryCertifyValidDate;

    /**
     * The insured and payee relationships each use a code, name and detail triple.
     */
    private String insuredRelationCode;
    private String insuredRelationName;
    private String insuredRelationDetail;

    private String payeeRelationCode;
    private String payeeRelationName;
    private String payeeRelationDetail;
}
