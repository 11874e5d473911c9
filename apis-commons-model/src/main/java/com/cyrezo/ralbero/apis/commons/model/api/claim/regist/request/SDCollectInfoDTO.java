/*
 * Plain data holder of nine fields; Lombok generates accessors, equals, hashCode, toString, a
 * builder, and both an empty and an all-field constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 资料收集信息DTO
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SDCollectInfoDTO {

    private String docCode;
    /**
     * Kept as text rather than a number, so no numeric check applies.
     */
    private String picCount;
    private String docName;
    private Date endDate;
    private String provideInd;
    private String collectInd;
    private String sectionType;
    private String sectionUrl;
    private String sectionName;

}
