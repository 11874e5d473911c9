/*
 * Holds a payment plan row for a ration code and version; its numeric fields are nullable wrappers
 * and payValue is a BigDecimal.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class PfpRationMsgPaymentPlan {

    private String rationCode;

    private Integer rationVersion;

    private String validStatus;

    private String paymentMethod;

    private Integer payNo;

    private BigDecimal payValue;

}
