/*
 * Carries a policy reference, total premium and image route as Strings, built through the Lombok
 * builder or the all-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class GroupPolicyNotifyServiceRequestDto {

    private String agencyPolicyRef;

    private String totalPremium;

    private String imageRoute;
}
