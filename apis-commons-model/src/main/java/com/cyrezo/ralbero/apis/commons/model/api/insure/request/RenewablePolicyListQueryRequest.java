/*
 * Wraps a renewable-policy list query as a request head plus a body of search criteria.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
public class RenewablePolicyListQueryRequest {

    private RequestHeadDTO requestHead;

    private RenewablePolicyListQueryRequestDTO requestBody;
}
