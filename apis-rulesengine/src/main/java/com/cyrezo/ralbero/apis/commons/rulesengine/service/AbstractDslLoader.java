/*
 * Serves rule scripts by rule code from the cache map that DslLoader shares, and refills that map
 * from the subclass's reloadAll. A refill happens when a single-code lookup misses or when the map
 * is empty. Every read and refill runs while holding the map's monitor, so other threads never see
 * a half-cleared map.
 */
package com.cyrezo.ralbero.apis.commons.rulesengine.service;

import com.cyrezo.ralbero.apis.commons.rulesengine.configs.DslLoaderProperties;
import com.cyrezo.ralbero.apis.commons.rulesengine.vo.RuleScript;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public abstract class AbstractDslLoader implements DslLoader{

    public static String SUFFIX_SEPARATOR = ".";

    /**
     * Settings handed in by the constructor or the setter; the classpath subclass reads its script
     * directory from here.
     */
    protected DslLoaderProperties loaderProperties;

    @Override
    public Optional<RuleScript> getScript(String ruleCode) {
        RuleScript script;
        // The map is one static instance shared by every loader, so locking on it makes
        // clear-and-refill atomic across all implementations.
        synchronized (dslScriptCache) {
            script = dslScriptCache.get(ruleCode);
            // A miss reloads every script, not only the missing one. A code that no script defines
            // therefore triggers a full reload on each call and still returns empty.
            if(script == null){
                dslScriptCache.clear();
                dslScriptCache.putAll(this.reloadAll());
                script = dslScriptCache.get(ruleCode);
            }
        }

        if(script != null){
            return Optional.of(script);
        }else{
            return Optional.empty();
        }

    }

    @Override
    public List<String> getAllRuleCode() {
        synchronized (dslScriptCache) {
            // Only an empty map triggers a reload here, so this method never picks up new scripts
            // once the map holds entries.
            if(dslScriptCache.size() <= 0){
                dslScriptCache.clear();
                dslScriptCache.putAll(reloadAll());
            }
            // Returns a fresh list of keys in the map's iteration order, which is unspecified for
            // a HashMap.
            return dslScriptCache.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList());
        }
    }

    @Override
    public List<RuleScript> getScript(String... ruleCodes) {
        List<RuleScript> ruleScriptList = new ArrayList<>();
        List<String> ruleCodeList = Arrays.asList(ruleCodes);
        synchronized (dslScriptCache) {
            if(dslScriptCache.size() <= 0){
                dslScriptCache.clear();
                dslScriptCache.putAll(reloadAll());
            }
            for (Map.Entry<String,RuleScript> entry: dslScriptCache.entrySet()) {
                if(ruleCodeList.contains(entry.getKey())){
                    ruleScriptList.add(entry.getValue());
                }
            }
        }
        return ruleScriptList;
    }

    public DslLoaderProperties getLoaderProperties() {
        return this.loaderProperties;
    }

    public void setLoaderProperties(final DslLoaderProperties loaderProperties) {
        this.loaderProperties = loaderProperties;
    }


    public AbstractDslLoader(final DslLoaderProperties loaderProperties) {
        this.loaderProperties = loaderProperties;
    }

}
