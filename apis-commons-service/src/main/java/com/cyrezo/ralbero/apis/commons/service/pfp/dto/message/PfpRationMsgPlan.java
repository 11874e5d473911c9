/*
 * Mutable carrier of eight nullable fields, with Lombok generating accessors, equals, hashCode and
 * toString.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class PfpRationMsgPlan {

    private String rationCode;
    private String paymenyType;
    private String gdInsuredType;
    private Integer rationVersion;
    private Integer payNo;
    private String isDeleted;
    /**
     * Generated equals uses BigDecimal.equals, so premiums of 1.0 and 1.00 compare unequal.
     */
    private BigDecimal premium;
    private String validStatus;

}
