/*
 * Pairs a response head with a plan detail query body; Lombok's builder or all-args constructor
 * creates it.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class PlanDetailQueryResponse {

    private ResponseHeadDTO responseHead;

    private PlanDetailQueryResponseDTO responseBody;

}
