/*
 * Serializable response wrapping only a ClaimNoticeFileQueryInfoDTO body; it carries no head
 * field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp;

import java.io.Serializable;
import lombok.Data;

@Data
public class ClaimNoticeFileQueryInfoResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private ClaimNoticeFileQueryInfoDTO body;
}
