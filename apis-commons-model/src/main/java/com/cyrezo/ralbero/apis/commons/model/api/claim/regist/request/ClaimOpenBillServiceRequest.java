/*
 * Request envelope pairing a RequestHeadDTO with an open-bill body, which can be assembled through
 * the Lombok builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimOpenBillServiceRequest {

    private RequestHeadDTO head;

    private ClaimOpenBillRequestDTO body;
}
