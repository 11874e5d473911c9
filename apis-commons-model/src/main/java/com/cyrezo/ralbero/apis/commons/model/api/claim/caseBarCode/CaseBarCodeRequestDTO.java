/*
 * Request that carries a report number and a bar code, with Lombok-generated accessors, value
 * equality, string form and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.caseBarCode;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class CaseBarCodeRequestDTO {
    //报案号
    private String registNo;
    private String barCode;


    /**
     * Any field not given to the builder stays null.
     */
    @Builder
    public CaseBarCodeRequestDTO(String registNo, String barCode) {
        this.registNo = registNo;
        this.barCode = barCode;
    }
}
