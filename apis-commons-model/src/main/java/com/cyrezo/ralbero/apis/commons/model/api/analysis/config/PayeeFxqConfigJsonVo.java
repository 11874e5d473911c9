/*
 * Holds string settings describing the insured person and the insured's and payee's relationships.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.config;

import lombok.Data;

@Data
public class PayeeFxqConfigJsonVo {
    private String insuredNationality;
    private String insuredOccupation;
    private String insuredAddressType;
    private String insuredAddress;
    private String insuredCertifyValidDate;
    private String insuredRelationCode;
    private String insuredRelationName;
    private String insuredRelationDetail;
    private String payeeRelationCode;
    private String payeeRelationName;
}
