/*
 * Plain data holder for an underwriting result, with no logic of its own: Lombok generates the
 * getters, setters, equals, hashCode, toString, builder and both constructors, and every field
 * stays null unless set.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The all-args constructor takes fields in declaration order, so reordering or inserting fields
 * breaks callers that pass values by position.
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
@ToString
public class UndwrtResultDTO {
    private String diseaseCode;
    private String diseaseName;
    private String undwrtResult;
    private String healthInformation;
    private String phyExamReport;
    private String phyExamResult;
    private String thirdUnderwritingAgency;
    private String containsExpensiveFlag;
    private BigDecimal deductibleHospital;
    private String orderId;
    private BigDecimal addFeeProportion;
    private BigDecimal addFeeAmount;
    private String uwReason;
    private BigDecimal height;
    private BigDecimal weight;
    private BigDecimal bmi;
    private String exceptReason;
    private String psrs;
    private String limitReason;

}
