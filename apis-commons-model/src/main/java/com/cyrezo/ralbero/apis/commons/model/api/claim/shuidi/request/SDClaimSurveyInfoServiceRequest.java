/*
 * Survey-info request carrying only a body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import lombok.Data;

@Data
public class SDClaimSurveyInfoServiceRequest {

    private SDClaimSurveyInfoServiceRequestDTO body;
}
