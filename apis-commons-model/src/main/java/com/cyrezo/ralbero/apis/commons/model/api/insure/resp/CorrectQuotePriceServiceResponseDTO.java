/*
 * Body holding a single endorsement application; Lombok generates accessors, builder and an
 * all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class CorrectQuotePriceServiceResponseDTO {
    private EndorseApplyDTO endorseApply;
}
