/*
 * Flat open-bill body of person, policy, damage, location, hospital and reporter fields, with one
 * Date and one BigDecimal amount.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class SDClaimOpenBillRequestDTO {

    private String identifyNo;

    private String damagePersonName;

    private String policyNo;

    private String reportType;

    private String damageResult;

    private String currency;

    private String reportChannel;

    private Date damageTime;

    private String identifyType;

    private String damageReasonType;

    private String damageCode;

    private String nationFlag;

    /**
     * damageAddress and damageArea are separate properties, and so are cityCode and citysCode;
     * setting one never fills the other.
     */
    private String damageAddress;

    private String reportorRelation;

    private BigDecimal reportedLoss;

    private String hospitalName;

    private String hospitalCode;

    private String diagnosis;

    private String reportorEmail;

    private String reportorName;

    private String damageArea;

    private String registNo;

    private String provinceCode;

    private String cityCode;

    private String countyCode;

    private String countryCode;

    private String citysCode;

    private String reportorPhone;

    private String damageRemark;

    /**
     * isMajorCase is a String, not a Boolean, so this type leaves the allowed values to its
     * callers.
     */
    private String isMajorCase;
}
