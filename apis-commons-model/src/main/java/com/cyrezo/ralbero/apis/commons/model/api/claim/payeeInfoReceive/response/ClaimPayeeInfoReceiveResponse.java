/*
 * Response that carries only a header, typed as the ResponseHeadDTO from the regist response
 * package, with no body field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.payeeInfoReceive.response;

import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ResponseHeadDTO;
import lombok.Data;

@Data
public class ClaimPayeeInfoReceiveResponse {

    private ResponseHeadDTO head;
}
