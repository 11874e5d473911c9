/*
 * Plain data holder whose fields are filled by Lombok @Data setters; its equals and hashCode
 * compare all nine fields, including the nested payment info.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.Data;

@Data
public class MxYqClaimEndCaseRequest {
    private String projectCode;

    private String reportNo;

    private String mxReportNo;

    private String contractNo;

    private String policyNo;

    private String mxPolicyNo;

    /**
     * Boxed Integer, so an unset status stays null instead of defaulting to zero.
     */
    private Integer claimStatus;

    private String reason;

    private MxYqClaimEndCasePaymentInfo paymentInfo;
}
