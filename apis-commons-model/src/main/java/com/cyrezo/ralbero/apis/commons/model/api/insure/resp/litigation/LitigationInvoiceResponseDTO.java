/*
 * Holds the policy number and the invoice collector's name and phone as plain strings, set through
 * the builder or the all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class LitigationInvoiceResponseDTO {
    private String policyNo;//保单号
    private String invoiceLinkerName;//领取人
    private String invoiceLinkerPhone;//发票领取人手机号
}
