/*
 * Groups a rule's code, source file name, RuleInfo and Groovy Script, and Lombok adds accessors,
 * equality, a builder and an all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.rulesengine.vo;

import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleInfo;

import groovy.lang.Script;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class RuleScript {

    private String ruleCode;

    private String fileName;

    private RuleInfo ruleInfo;

    private Script script;
}
