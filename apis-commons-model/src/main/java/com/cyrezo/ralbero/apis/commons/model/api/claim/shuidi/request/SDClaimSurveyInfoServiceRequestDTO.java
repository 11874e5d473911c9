/*
 * Body holding a list of survey entries together with one registNo shared by all of them.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import java.util.List;
import lombok.Data;

@Data
public class SDClaimSurveyInfoServiceRequestDTO {

    private List<SDClaimSurveyInfoDTO> surveyInfoList;

    private String registNo;
}
