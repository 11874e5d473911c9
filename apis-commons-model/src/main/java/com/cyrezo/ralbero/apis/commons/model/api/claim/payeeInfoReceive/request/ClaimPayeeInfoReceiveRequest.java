/*
 * Pairs a request header with a payee-info body; the head type is the RequestHeadDTO imported from
 * the regist request package.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.payeeInfoReceive.request;

import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RequestHeadDTO;
import lombok.Data;

@Data
public class ClaimPayeeInfoReceiveRequest {

    private RequestHeadDTO head;

    private ClaimPayeeInfoReceiveRequestDTO body;
}
