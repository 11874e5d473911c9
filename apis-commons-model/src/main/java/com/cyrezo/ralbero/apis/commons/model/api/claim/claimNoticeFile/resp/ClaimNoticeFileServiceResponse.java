/*
 * Serializable response with only a body field, of ClaimNoticeFileServiceResponseDTO, and no head.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp;

import java.io.Serializable;
import lombok.Data;

@Data
public class ClaimNoticeFileServiceResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private ClaimNoticeFileServiceResponseDTO body;
}
