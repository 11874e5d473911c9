package com.cyrezo.ralbero.apis.commons.rulesengine.dsl;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What a rule script's getRule returns: its code, name and condition.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RuleInfo {
    private String ruleCode;
    private String ruleName;
    private RuleCondition ruleCondition;
}
