/*
 * Pairs a common response head with an authorization plan query body, built through Lombok's
 * builder or all-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Builder
public class AuthorizePlanQueryResponse{

    private ResponseHeadDTO responseHead;

    private AuthorizePlanQueryResponseDTO responseBody;

}
