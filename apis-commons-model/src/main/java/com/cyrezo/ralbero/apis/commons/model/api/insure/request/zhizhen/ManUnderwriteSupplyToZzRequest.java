/*
 * Serializable request for manual underwriting reprocessing, carrying an order number and a list
 * of insured entries; Lombok generates accessors, both constructors and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 人工核保再处理
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ManUnderwriteSupplyToZzRequest implements Serializable {

    private static final long serialVersionUID = -6335321788138383545L;

    /**
     * Carries no validation constraint, so binding accepts it null or blank.
     */
    private String reqOrderNo;

    private List<SupplyToZzInsuredDTO> insuredList;
}
