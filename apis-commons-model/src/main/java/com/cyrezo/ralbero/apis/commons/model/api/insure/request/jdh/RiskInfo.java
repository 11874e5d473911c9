/*
 * Holds one risk entry of an insurance request as strings, built through the Lombok builder or
 * either generated constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.jdh;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RiskInfo {
    /**
     * Fields have no access modifier, so other packages reach them only through the generated
     * accessors.
     */
    String riskCode;

    String riskName;

    String riskType;

    String riskExplain;

    String dutyCoverage;

    String dutyPremium;

    String deductibleAmount;

    String deductibleDay;

    String paymentQuota;

    String paymentScale;
}
