/*
 * Flat registration body of policy, damage, reporter and person fields, with one Date and one
 * BigDecimal amount.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class ClaimRegistRequestDTO {

    private String policyNo;

    private String damageResult;

    /**
     * This is a mutable java.util.Date, and the generated getter returns the stored instance
     * itself, so edits made through it change this DTO.
     */
    private Date damageTime;

    private String currency;

    /**
     * The generated equals compares BigDecimal by scale as well as value, so two requests with
     * reported losses of 100.0 and 100.00 are not equal.
     */
    private BigDecimal reportedLoss;

    private String reportType;

    private String preRegistFlag;

    private String reportorName;

    private String reportorPhone;

    private String damageCode;

    private String nationFlag;

    private String damageArea;

    private String damagePersonName;

    private String identifyType;

    private String identifyNo;

    private String reportorRelation;

    private String diagnosis;
}
