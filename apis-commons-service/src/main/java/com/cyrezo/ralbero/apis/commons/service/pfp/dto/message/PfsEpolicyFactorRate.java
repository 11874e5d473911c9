/*
 * Holds one factor grouping row: a numeric range, a decimal value, an effective date and product
 * mapping fields, with Lombok generating accessors, equals, hashCode and toString.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * @Description 要素分组对照表
 **/
@Data
public class PfsEpolicyFactorRate {

    /**
     * Primitive int fields such as this one default to 0 rather than null when unset.
     */
    private int id;

    private String factorId;

    private String factorType;

    private int numberFrom;

    private int numberTo;

    private BigDecimal value;

    private Date effectiveDate;

    private String calculateMethod;

    private String remark;

    private int validStatus;

    private String newProduct;

    private String oldProduct;

    private String newProductName;

}
