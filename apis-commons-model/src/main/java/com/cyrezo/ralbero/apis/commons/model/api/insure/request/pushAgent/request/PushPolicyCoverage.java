/*
 * Carries a push-policy request's coverage items as one list, with Lombok supplying accessors, a
 * builder and an all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
@AllArgsConstructor
public class PushPolicyCoverage {
    private List<PushPolicyItemMain> itemList;
}
