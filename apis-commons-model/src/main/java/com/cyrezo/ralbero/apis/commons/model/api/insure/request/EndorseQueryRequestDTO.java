/*
 * Carries the two identifiers for a query, endorseNo and applyNo; neither is validated or required
 * here.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EndorseQueryRequestDTO {

    private String endorseNo;

    private String applyNo;

}
