/*
 * Holds one payment detail record that repeats the payment fields and adds its own detail code and
 * names; Lombok's @Data supplies the accessors, equals, hashCode and toString.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import java.io.Serializable;

import lombok.Data;

@Data
public class PfpRationMsgPaymentDetail implements Serializable {


    private String clauseCode;

    private String createBy;

    private long gmtCreate;

    private long gmtModified;

    /**
     * Unset int and long fields default to 0, while unset String fields stay null.
     */
    private int id;

    private String isDeleted;

    private String kindCode;

    private String modifiedBy;

    private String paymentCode;

    private String paymentDetailCode;

    private String paymentDetailEname;

    private String paymentDetailName;

    private String rationCode;

    private int rationVersion;

    private String remark;

    private String validStatus;

}
