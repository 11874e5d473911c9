/*
 * Inspection notice keyed by claim and policy numbers, carrying conclusion, stage, opinion,
 * handling time and a unique id, and built through the Lombok builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import java.util.Date;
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

    private String policyNo;

    private String inspectConclusion;

    private String inspectStage;

    private String inspectResultAuditOpinion;

    private Date inspectHandleTime;

    private String inspectUniqueId;
}
