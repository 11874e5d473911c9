/*
 * Data holder for one engage entry of a ration message; Lombok generates accessors, equals,
 * hashCode and toString.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import lombok.Data;

@Data
public class PfpRationMsgEngage {

    private String createBy;
    private String engageCode;
    private String engageDesc;
    private String engageEname;
    private String engageName;
    /**
     * Primitive fields stay 0 when unset and are never null.
     */
    private long gmtCreate;
    private long gmtModified;
    private int id;
    private String isDeleted;
    private String modifiedBy;
    private String rationCode;
    private int rationVersion;
    private String validStatus;

}
