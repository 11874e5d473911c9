/*
 * Pairs a request head with an underwrite query body; Lombok generates the accessors, an all-args
 * constructor and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class UnderWriteQueryRequest {

    private RequestHeadDTO requestHead;

    private UnderWriteQueryRequestDTO requestBody;

}
