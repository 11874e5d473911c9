/*
 * Pairs a risk-control request with a policy type string; Lombok generates the accessors,
 * equals/hashCode and toString, while both constructors are written by hand.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

@Data
public class RiskManagemengCheckDTO {

    private RiskManagemengCheckRequestDTO requestDTO;

    private String policyType;

    public RiskManagemengCheckDTO() {
    }

    public RiskManagemengCheckDTO(RiskManagemengCheckRequestDTO requestDTO, String policyType) {
        this.requestDTO = requestDTO;
        this.policyType = policyType;
    }
}
