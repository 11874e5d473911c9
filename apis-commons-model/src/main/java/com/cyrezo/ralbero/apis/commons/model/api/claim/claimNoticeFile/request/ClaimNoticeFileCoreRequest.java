/*
 * Serializable request with the regist package's RequestHeadDTO as head and a core-side body; it
 * has Lombok @Data only, so no builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request;

import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RequestHeadDTO;
import java.io.Serializable;
import lombok.Data;

@Data
public class ClaimNoticeFileCoreRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private RequestHeadDTO head;

    private ClaimNoticeFileCoreRequestDTO body;
}
