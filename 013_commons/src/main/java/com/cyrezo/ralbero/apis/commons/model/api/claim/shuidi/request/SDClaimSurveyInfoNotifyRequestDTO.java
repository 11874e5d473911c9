package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SDClaimSurveyInfoNotifyRequestDTO {

    private String claimNo;
}
