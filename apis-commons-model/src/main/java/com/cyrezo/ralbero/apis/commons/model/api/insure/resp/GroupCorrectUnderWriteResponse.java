/*
 * Wraps a head and a body, but it has no no-argument constructor, so it is built through the
 * builder or the all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class GroupCorrectUnderWriteResponse {
    private ResponseHeadDTO responseHead;
    private GroupCorrectUnderWriteResponseDTO responseBody;
}
