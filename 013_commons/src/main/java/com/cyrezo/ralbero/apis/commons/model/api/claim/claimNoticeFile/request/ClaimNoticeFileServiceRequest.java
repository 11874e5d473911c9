package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request;

import java.io.Serializable;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
public class ClaimNoticeFileServiceRequest implements Serializable {

    private static final long serialVersionUID = 1L;

}
