/*
 * Serializable set of lookup criteria: a policy reference, a vehicle's plate, frame and engine
 * numbers, and a customer id. Lombok @Data generates accessors, equals/hashCode and toString, and
 * the builder-annotated constructor is the only constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.cif.entiy;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

@Data
public class CifQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private String policyRef;

    /**
     * 车牌号
     */
    private String licenseNo;

    /**
     * 车架号
     */
    private String frameNo;

    /**
     * 引擎号
     */
    private String engineNo;

    /**
     * 客户ID
     */
    private String contractId;

    @Builder
    public CifQuery(String policyRef, String licenseNo, String frameNo, String engineNo, String contractId) {
        this.policyRef = policyRef;
        this.licenseNo = licenseNo;
        this.frameNo = frameNo;
        this.engineNo = engineNo;
        this.contractId = contractId;
    }

}
