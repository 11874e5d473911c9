/*
 * Underwriting response carrying a list of per-insured premium entries, null unless set or built.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PolicyUnderwritResponseDTO {

    private List<InsuredPremiumDTO> insuredPremiumList;
}
