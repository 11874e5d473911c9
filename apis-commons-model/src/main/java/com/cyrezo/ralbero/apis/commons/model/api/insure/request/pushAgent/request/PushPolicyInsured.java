/*
 * One insured entry pushed to an agent: a serial number, the BasicsPolicyDTO shared with
 * InsuredIdvDTO, and a list of PushPolicyBeneficiary entries.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BasicsPolicyDTO;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PushPolicyInsured {

    private String serialNo;

    private BasicsPolicyDTO basicsPolicy;

    /**
     * Null until set; the builder leaves it null when it is not given.
     */
    private List<PushPolicyBeneficiary> beneficiary;
}
