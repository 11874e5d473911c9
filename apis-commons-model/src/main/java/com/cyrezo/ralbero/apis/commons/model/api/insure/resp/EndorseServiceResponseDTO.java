/*
 * Serves as the body of an endorsement service response, holding only the endorsement application
 * details.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EndorseServiceResponseDTO {

    /**
     * 申请批改
     */
    private EndorseApplyDTO endorseApply;
}
