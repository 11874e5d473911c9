/*
 * Pairs a request header with an InsuredIdvListQueryRequestDTO body as one service request; Lombok
 * generates accessors, builder and constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InsuredIdvListQueryRequest {

    private RequestHeadDTO requestHead;

    private InsuredIdvListQueryRequestDTO requestBody;
}
