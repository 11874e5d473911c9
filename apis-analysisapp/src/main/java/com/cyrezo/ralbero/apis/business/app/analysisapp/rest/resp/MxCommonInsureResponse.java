/*
 * Lombok data holder pairing an mxContractNo with a contractNo, with generated accessors, both
 * constructors and a builder.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MxCommonInsureResponse {

    private String mxContractNo;

    private String contractNo;

    /**
     * Holds MxPolicyInfo pairs; it stays null unless set, since neither the no-arg constructor nor
     * the builder fills it.
     */
    private List<MxPolicyInfo> policyList;


}
