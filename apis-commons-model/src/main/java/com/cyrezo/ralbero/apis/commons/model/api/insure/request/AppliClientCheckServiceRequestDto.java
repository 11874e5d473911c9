/*
 * Serializable request payload for a client check, holding company identifiers, licence validity
 * dates, a verification status and message, and image metadata.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode, toString, an all-fields constructor and a builder,
 * but no no-argument constructor.
 */
@AllArgsConstructor
@Data
@Builder
public class AppliClientCheckServiceRequestDto implements Serializable {
    private String notifyUrl;
    private String companyName;
    private String regNumber;
    private String vatNumber;
    private String socialSecurityNo;
    private String partnerRef;
    private Date licenceStartDate;
    private Date licenceEndDate;
    private String verifyStatus;
    private String verifyMsg;
    private List<ImgMetaDTO> imageList;
}
