/*
 * Pairs a ResponseHeadDTO with an InsuredIdvListQueryResponseDTO body as one reply, built through
 * Lombok's builder or either constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
public class InsuredIdvListQueryResponse {
    private ResponseHeadDTO responseHead;
    private InsuredIdvListQueryResponseDTO responseBody;

}
