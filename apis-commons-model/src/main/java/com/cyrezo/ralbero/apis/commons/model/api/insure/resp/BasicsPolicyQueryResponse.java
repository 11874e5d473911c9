/*
 * Pairs a response head with a base policy query body; Lombok supplies the accessors, builder and
 * constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 在用户投保前，获取用户基础保单信息 response
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BasicsPolicyQueryResponse {
    private ResponseHeadDTO responseHead;
    private BasicsPolicyQueryResponseDTO responseBody;
}
