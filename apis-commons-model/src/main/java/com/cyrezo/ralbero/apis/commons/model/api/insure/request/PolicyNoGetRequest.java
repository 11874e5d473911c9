/*
 * Pairs a RequestHeadDTO head with a PolicyNoGetRequestDTO body; Lombok generates builder,
 * accessors and all-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class PolicyNoGetRequest {

    private RequestHeadDTO requestHead;
    private PolicyNoGetRequestDTO requestBody;
}
