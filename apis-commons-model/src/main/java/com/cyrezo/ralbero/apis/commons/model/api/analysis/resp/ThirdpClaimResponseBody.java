/*
 * Holds a single claim application ID; Lombok generates its accessors and no-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.resp;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ThirdpClaimResponseBody {
    private String claimApplyId;
}
