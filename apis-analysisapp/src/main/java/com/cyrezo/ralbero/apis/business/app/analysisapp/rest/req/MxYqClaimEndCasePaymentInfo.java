/*
 * Holds one claim payment: transaction id, amount paid, and the payment date kept as plain text.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import lombok.Data;

@Data
public class MxYqClaimEndCasePaymentInfo {

    /**
     * 交易id
     */
    private String transId;

    /**
     * 赔付金额
     */
    private Integer paymentAmount;

    /**
     * 赔付日期
     */
    private String paymentDate;
}
