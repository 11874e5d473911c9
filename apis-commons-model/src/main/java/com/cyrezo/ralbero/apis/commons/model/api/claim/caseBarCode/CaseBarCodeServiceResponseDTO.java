/*
 * Response that pairs a report number with its case QR code, in the same shape as the request
 * type, with Lombok accessors, equality and a builder.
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
public class CaseBarCodeServiceResponseDTO {
    //报案号
    private String registNo;
    //案件二维码
    private String barCode;


    /**
     * Builder fields left unset come out null.
     */
    @Builder
    public CaseBarCodeServiceResponseDTO(String registNo, String barCode) {
        this.registNo = registNo;
        this.barCode = barCode;
    }
}
