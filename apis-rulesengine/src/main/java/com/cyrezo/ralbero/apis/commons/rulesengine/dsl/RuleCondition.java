package com.cyrezo.ralbero.apis.commons.rulesengine.dsl;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Where a rule applies: api, channel, user, product and plan codes (empty = any).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RuleCondition {
    private String apiCode;
    private String channelCode;
    private String userCode;
    private String productCode;
    private String planCode;
}
