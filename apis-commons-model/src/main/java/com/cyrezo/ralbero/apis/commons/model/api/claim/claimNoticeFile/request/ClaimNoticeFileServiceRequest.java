/*
 * Serializable request pairing the regist package's RequestHeadDTO with a service-side body;
 * Lombok gives it a builder and both an empty and an all-fields constructor, taking head then
 * body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request;

import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RequestHeadDTO;
import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimNoticeFileServiceRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private RequestHeadDTO head;

    private ClaimNoticeFileServiceRequestDTO body;
}
