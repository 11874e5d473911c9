/*
 * Response pairing the regist package's ResponseHeadDTO with an InforSupplementServiceResponseDTO
 * body, both imported from that package.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.inforSupplement;

import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.InforSupplementServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ResponseHeadDTO;
import lombok.Data;

@Data
public class InforSupplementServiceResponse {

    private ResponseHeadDTO head;

    private InforSupplementServiceResponseDTO body;
}
