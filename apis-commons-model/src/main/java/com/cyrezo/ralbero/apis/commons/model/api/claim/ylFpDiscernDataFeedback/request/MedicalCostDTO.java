/*
 * Holds one medical cost line of a feedback request as a plain data carrier. Lombok generates
 * getters, setters, toString, value-based equals/hashCode over every field, an all-arguments
 * constructor and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.request;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@Builder
public class MedicalCostDTO {
    private String costType;
    private String medicalDetailName;
    private String medicalDetailCode;
    private String detailType;
    /**
     * Money fields are BigDecimal, so the generated equals also compares scale: 1.0 and 1.00 are
     * unequal.
     */
    private BigDecimal feeAmount;
    private BigDecimal feedeDuctibleAmount;
    private Integer quantity;
    private BigDecimal unitPrice;
    private String unit;
    private String insuranceCategory;
    private Double selfPayRatio;
    private BigDecimal selfPayAmt;
    private String specification;
    private String formulation;
    private String thirdPartyCostNo;
}
