/*
 * Body of an underwriting result: policy references, total and adjustment premiums, endorsement
 * application number, policy status and a list of errors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import java.math.BigDecimal;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmpUwresultBodyDTO {

    private String policyRef;

    private String agencyPolicyRef;

    /**
     * BigDecimal keeps decimal premium amounts exact, unlike double.
     */
    private BigDecimal totalPremium;

    private String endorseApplyNo;

    private BigDecimal adjustmentPremium;

    private String policyStatus;

    /**
     * Each entry holds one error code and message; the list is null unless set.
     */
    private List<EmpUwresultErrorDTO> errorList;
}
