/*
 * Describes the person who suffered the loss under a claim report: identity document, contact and
 * personal details, built through Lombok's builder or all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * nonCarClaim查询损失人信息(registDamagePersonInfo)
 *
 */
@Builder
@Data
@AllArgsConstructor
public class RegistDamagePersonInfo {

    private String registNo;
    private String customerId;
    private String damagePersonName;
    private String identifyType;
    private String identifyNo;
    /**
     * Age and birthday are kept as separate Strings, and this class checks neither their format
     * nor whether they agree.
     */
    private String damagePersonAge;
    private String damagePersonSex;
    private String damagePersonOccupation;
    private String damagePersonPhone;
    private String damagePersonBirthday;
    private String reportorRelation;
}
