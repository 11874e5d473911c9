package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ThirdpClaimResponseBody {
    private String claimApplyId;
}
