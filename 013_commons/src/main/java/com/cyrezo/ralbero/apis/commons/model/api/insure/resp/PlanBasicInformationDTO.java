package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PlanBasicInformationDTO {

    private String typeOfPlan;

    private String planCode;

    private Integer planStatus;

    private String effectiveDate;

    private String expireDate;

    private String planNameZhs;

    private String planNameEn;

    private String planVersion;

    private String groupPlanName;

    private Integer minAge;
}
