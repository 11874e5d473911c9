/*
 * Pairs a response header with the calculation body; Lombok supplies accessors, equality and a
 * builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class CalculateResponse {
    private ResponseHeadDTO responseHead;
    private CalculateResponseDTO responseBody;
}
