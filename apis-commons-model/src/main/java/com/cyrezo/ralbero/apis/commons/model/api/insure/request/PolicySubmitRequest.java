/*
 * Pairs a shared request head with a policy submission body; Lombok generates accessors,
 * equals/hashCode, toString, both constructors and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PolicySubmitRequest {

    private RequestHeadDTO requestHead;

    private PolicySubmitRequestDTO requestBody;
}
