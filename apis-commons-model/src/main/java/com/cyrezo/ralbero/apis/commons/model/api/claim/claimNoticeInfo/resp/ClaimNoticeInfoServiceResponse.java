/*
 * Serializable response carrying only a head, the regist package's ResponseHeadDTO; it has no body
 * field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeInfo.resp;

import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ResponseHeadDTO;
import java.io.Serializable;
import lombok.Data;

@Data
public class ClaimNoticeInfoServiceResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private ResponseHeadDTO head;
}
