/*
 * Returns the result of a sum-insured addition: the partner's and own acceptance numbers, the
 * partner's and full policy numbers, and the endorsement number, built through Lombok's builder or
 * either constructor.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MxAddSumInsuredResponse {
    /**
     * 合作方保全受理号
     */
    private String mxContractNo;
    /**
     * 保全受理号
     */
    private String contractNo;
    /**
     * 合作方保单号
     */
    private String mxPolicyNo;
    /**
     * 完整保单号
     */
    private String policyNo;
    /**
     * 批单号
     */
    private String endorseNo;
}
