package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeInfo.resp;

import java.io.Serializable;
import lombok.Data;

@Data
public class ClaimNoticeInfoServiceResponse implements Serializable {

    private static final long serialVersionUID = 1L;

}
