package com.cyrezo.ralbero.apis.commons.rulesengine.dsl;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What a rule script's ruleExecute returns.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RuleResult {
    private Boolean result;
    private String message;
}
