/*
 * Open-bill response reusing the regist package's ClaimOpenBillServiceResponseDTO and
 * ResponseHeadDTO, so it has the same shape as the regist ClaimOpenBillServiceResponse; it offers
 * a builder and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.response;

import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ResponseHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SDClaimOpenBillServiceResponse {

    private ResponseHeadDTO head;

    private ClaimOpenBillServiceResponseDTO body;
}
