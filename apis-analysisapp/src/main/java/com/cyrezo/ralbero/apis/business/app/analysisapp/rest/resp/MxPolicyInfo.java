/*
 * Lombok data holder for one MxCommonInsureResponse.policyList element, pairing an mxPolicyNo with
 * a policyNo.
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
public class MxPolicyInfo {

    private String mxPolicyNo;

    private String policyNo;
}
