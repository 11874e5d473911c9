/*
 * Holds one opinion entry of a claim registration request; Lombok generates accessors, equals, a
 * builder and an all-field constructor, but no empty constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class ClaimOpinionInfoDTO {
    private String description;

    private String auditState;

    private String operatorCode;

    private String operatorName;

    private String comCode;

    /**
     * Kept as text, unlike underwriteDate.
     */
    private String operateDate;

    private String remark;

    private String underwriteUser ;

    private Date underwriteDate ;
}
