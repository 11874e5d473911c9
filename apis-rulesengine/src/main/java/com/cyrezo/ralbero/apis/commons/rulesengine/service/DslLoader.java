/*
 * Declares the loading and lookup of rule scripts keyed by rule code. dslScriptCache is an
 * interface field, so it is implicitly public static final and every implementation shares one
 * HashMap.
 */
package com.cyrezo.ralbero.apis.commons.rulesengine.service;

import com.cyrezo.ralbero.apis.commons.rulesengine.vo.RuleScript;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface DslLoader {
    Map<String,RuleScript> dslScriptCache = new HashMap<>();

    Map<String,RuleScript> reloadAll();

    List<String> getAllRuleCode();

    RuleScript load(String filePath);

    Optional<RuleScript> getScript(String ruleCode);

    List<RuleScript> getScript(String... ruleCodes);
}
