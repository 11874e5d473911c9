/*
 * Bundles a claim registration request into general info, three single damage parts and a list of
 * travel delay entries, with Lombok-built accessors, builder and all-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class RegistDTO {

    private RegistInfoDTO registInfo;

    private RegistDamageInfoDTO registDamageInfo;

    private RegistDamagePersonDTO registDamagePersonInfo;

    private RegistDamageBagDelayInfoDTO registDamageBagDelayInfo;

    /**
     * This is the only list field, so one request can carry several travel delay entries.
     */
    private List<RegistDamageTravelDelayInfoDTO> registDamageTravelDelayInfo;
}
