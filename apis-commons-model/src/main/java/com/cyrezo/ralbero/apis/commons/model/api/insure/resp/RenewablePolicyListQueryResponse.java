/*
 * Envelope for the renewable-policy list query reply, pairing a response header with the paged
 * policy body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 应用场景：保单续保清单查询<br>
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RenewablePolicyListQueryResponse {

    private ResponseHeadDTO responseHead;

    /**
     * Holds the policy list and its paging values.
     */
    private RenewablePolicyListQueryResponseDTO responseBody;

}
