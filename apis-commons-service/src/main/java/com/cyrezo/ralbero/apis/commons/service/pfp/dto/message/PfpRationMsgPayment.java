/*
 * Holds one payment record for a ration code and version, along with clause, kind and audit
 * fields; Lombok's @Data generates getters, setters, equals, hashCode and toString.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import lombok.Data;

@Data
public class PfpRationMsgPayment {
    private String clauseCode;

    private String createBy;

    /**
     * These are primitive longs, so an unset timestamp reads as 0, not null.
     */
    private long gmtCreate;

    private long gmtModified;

    private int id;

    private String isDeleted;

    private String kindCode;

    private String modifiedBy;

    private String paymentCode;

    private String paymentEname;

    private String paymentName;

    private String rationCode;

    private int rationVersion;

    private String remark;

    private String validStatus;

}
