/*
 * Holds the report sections of a non-car claim query detail response; Lombok generates accessors,
 * a builder and an all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * nonCarClaim查询报案(regist)
 *
 */
@Data
@Builder
@AllArgsConstructor
public class Regist {

    private RegistInfo registInfo;

    private RegistDamageInfo registDamageInfo;

    private RegistDamagePersonInfo registDamagePersonInfo;

    private RegistDamageBagDelayInfo registDamageBagDelayInfo;

    /**
     * Unlike the other sections, travel delay details come as a list.
     */
    private List<RegistDamageTravelDelayInfo> registDamageTravelDelayInfo;
}
