package com.cyrezo.ralbero.apis.commons.rulesengine.dsl;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A request to route: its condition codes plus the request itself.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RuleRouteRequest extends RuleCondition {
    private StanderRequest request;
}
