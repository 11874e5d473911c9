/*
 * Lombok data holder for a price request body: a main section, a list of group plans and a
 * self-help flag.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EndorsePriceRequestDTO {

    private MainEndorPriceDTO main;

    /**
     * Null unless set.
     */
    private List<GroupPlanDTO> groupPlanList;

    /**
     * 是否自助平台
     */
    private Boolean isSelfHelpPlatform;

}
