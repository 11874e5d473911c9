/*
 * Basic data of one plan: code, names in two languages, status and validity dates, age limits,
 * relation and occupation rules, currency, questionnaire, renewal and payment settings, and ration
 * settings split into inner and outwith groups.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PlanBasicInformationDTO {

    private String typeOfPlan;

    private String planCode;

    /**
     * planStatus and customerType are Integer codes whose values this class does not define.
     */
    private Integer planStatus;

    private Date effectiveDate;

    private Date expireDate;

    private String planNameZhs;

    private String planNameEn;

    private String planVersion;

    private String groupPlanName;

    /**
     * minAge and maxAge are nullable Integers; this class does not check that minAge is at most
     * maxAge.
     */
    private Integer minAge;

    private Integer maxAge;

    private String insuredAndPolicyholderRelation;

    private String occupationClass;

    private String planType;

    private String currency;

    private String deductible;

    private String destination;

    private String premCalMethod;

    private String questionnaireCode;

    private String questionnaireNameZhs;

    private String questionnaireNameEn;

    private String validRule;

    /**
     * isSupportRenew and isAutoRenew are Strings, not booleans, so callers compare text values.
     */
    private String isSupportRenew;

    private String isAutoRenew;

    private Integer renewableMaxAge;

    private String paymentType;

    private String gracepperiod;

    private Integer customerType;

    private String isGiftRisk;

    private String rationRateType;

    private String rationType;

    private String datumType;

    private String issueArea;

    private String innerRation;

    /**
     * Renewal day counts are kept as Strings and must be parsed before any arithmetic.
     */
    private String innerBeforeRenewalDays;

    private String innerAfterRenewalDays;

    private String outwithRation;

    private String outwithBeforeRenewalDays;

    private String outwithAfterRenewalDays;
}
