/*
 * Holds the result of an authorization plan query as a list of plan entries.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * Lombok's only constructor here takes the list, so there is no no-argument constructor.
 */
@Data
@Builder
@AllArgsConstructor
public class AuthorizePlanQueryResponseDTO {

    /**
     * 授权计划
     */
    private List<AuthorizePlanDTO> authorizedPlanList;
}
