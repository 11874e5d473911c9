/*
 * Describes one payment: the policy number, the payment number, the exact fee as a BigDecimal and
 * the payment date.
 */
package com.cyrezo.ralbero.apis.commons.model.api.sale.request;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class PayNotifyDTO {
    private String policyNo;
    private Integer payNo;
    private BigDecimal payFee;
    private Date payDate;
}
