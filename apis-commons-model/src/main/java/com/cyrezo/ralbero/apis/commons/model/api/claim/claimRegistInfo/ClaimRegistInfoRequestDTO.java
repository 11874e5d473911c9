/*
 * Flat body of a claim registration request, covering reporter, contact, location and damage
 * details as Lombok-accessed fields; ClaimRegistInfoServiceRequest wraps it as its body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimRegistInfo;

import java.util.Date;
import lombok.Data;

@Data
public class ClaimRegistInfoRequestDTO {

    private String registNo;

    private String policyNo;

    /**
     * Report time is held as a String, unlike damageTime, which is a Date, so this class does not
     * check its format.
     */
    private String reportTime;

    private String reportorName;

    private String reportorPhone;

    private String reportorEmail;

    private String reportorRelation;

    private Date damageTime;

    private String damageAddress;

    private String damageRemark;

    private String linkerEmail;

    private String linkerName;

    private String linkerPhone;

    private String hospitalCode;

    private String nationFlag;

    private String countryCode;

    private String provinceCode;

    private String cityCode;

    private String countyCode;

    private String damagePersonName;

    private String identifyNo;

    private String damageReasonType;

    private String damageResult;

    private String reportType;

    private String currency;

    private String reportChannel;
}
