/*
 * Compiles DSL text into Groovy scripts through one GroovyShell cached per thread, and calls named
 * closures from those scripts. Running a script must return a map from method name to closure, and
 * the three constants pick getRule, ruleCondition or ruleExecute. It also builds an
 * underscore-joined key from a RuleCondition's codes. Finally, it matches a target condition
 * against a configured one, where empty configured fields match anything.
 */
package com.cyrezo.ralbero.apis.commons.rulesengine.utils;

import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleCondition;

import groovy.lang.Binding;
import groovy.lang.Closure;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.groovy.control.CompilerConfiguration;

public class DslScriptUtil {
    //获取RuleInfo
    public final static String RULE_METHOD_GET_RULE = "getRule";
    //规则匹配
    public final static String RULE_METHOD_RULE_CONDITION = "ruleCondition";
    //规则执行
    public final static String RULE_METHOD_RULE_EXECUTE = "ruleExecute";

    /**
     * Each thread lazily gets its own shell, so parse calls on different threads never share one
     * shell. A shell lives as long as its thread.
     */
    private static ThreadLocal<GroovyShell> threadLocalShell = new ThreadLocal<>();

    public static Script parseDsl(String dslStr){
        long startTime = System.currentTimeMillis();

        if(threadLocalShell.get() == null){
            CompilerConfiguration compilerConfiguration = new CompilerConfiguration();
            // The shell uses the context class loader of whichever thread first calls parseDsl,
            // and that loader stays fixed for the thread from then on.
            GroovyShell shell = new GroovyShell(Thread.currentThread().getContextClassLoader(),compilerConfiguration);
            threadLocalShell.set(shell);
        }

        System.out.println("GroovyShell init time: "+(System.currentTimeMillis()-startTime));
        long scriptStartTime = System.currentTimeMillis();
        Script script = threadLocalShell.get().parse(dslStr);
        System.out.println("GroovyShell parse time: "+(System.currentTimeMillis()-scriptStartTime));

        return script;
    }

    /**
     * 传入一个脚本对象，执行脚本中指定的方法
     * @param script
     * @param method
     * @param args
     * @return
     */
    public static <T> T invokeMethod(Script script,String method,Class<T> tClass,Map<String,Object> properties,Object... args){
        // With null properties the script keeps whatever binding it already had, so values from an
        // earlier call carry over.
        if(properties != null){
            Binding binding = new Binding();
            properties.forEach((key,value)->binding.setProperty(key, value));
            script.setBinding(binding);
        }
        Map<String, Closure> methods = (Map) script.run();
        // A missing method name gives a null closure here, and a result of the wrong type makes
        // the cast throw ClassCastException.
        return tClass.cast(methods.get(method).call(args));
    };

    /**
     * 调用传入脚本的getRule方法，返回RuleInfo对象
     * @param script
     * @return
     */
    public static <T> T invokeGetRule(Script script,Class<T> tClass,Map<String,Object> properties,Object... args){
        return invokeMethod(script,RULE_METHOD_GET_RULE,tClass,properties,args);
    }

    /**
     * 调用传入脚本的ruleCondition方法，返回结果对象
     * @param script
     * @return
     */
    public static <T> T invokeRuleCondition(Script script,Class<T> tClass,Map<String,Object> properties,Object... args){
        return invokeMethod(script,RULE_METHOD_RULE_CONDITION,tClass,properties,args);
    }

    /**
     * 调用传入脚本的ruleExecute方法，返回结果对象
     * @param script
     * @return
     */
    public static <T> T invokeRuleExecute(Script script,Class<T> tClass,Map<String,Object> properties,Object... args){
        return invokeMethod(script,RULE_METHOD_RULE_EXECUTE,tClass,properties,args);
    }

    /**
     * Joins the non-empty codes, trimmed, in a fixed order: api, channel, user, product, plan. For
     * example, api " A1 " and channel "C" with the rest empty give "A1_C". A null condition gives
     * "N/A".
     */
    public static String conditionKey(RuleCondition condition){
        if(condition == null){
            return "N/A";
        }
        List<String> params = new ArrayList<>();
        if(!StringUtils.isEmpty(condition.getApiCode())){
            params.add(StringUtils.trim(condition.getApiCode()));
        }
        if(!StringUtils.isEmpty(condition.getChannelCode())){
            params.add(StringUtils.trim(condition.getChannelCode()));
        }
        if(!StringUtils.isEmpty(condition.getUserCode())){
            params.add(StringUtils.trim(condition.getUserCode()));
        }
        if(!StringUtils.isEmpty(condition.getProductCode())){
            params.add(StringUtils.trim(condition.getProductCode()));
        }
        if(!StringUtils.isEmpty(condition.getPlanCode())){
            params.add(StringUtils.trim(condition.getPlanCode()));
        }
        return String.join("_",params);
    }

    /**
     * Each non-empty field of config must equal the trimmed field of target, and empty config
     * fields act as wildcards. For example, config api "A" with the rest empty, against target api
     * " A " and channel "X", gives true. Once a field fails, the && skips the remaining
     * comparisons, and a null target field never equals a configured value.
     */
    public static Boolean checkCondition(RuleCondition config,RuleCondition target){
        Boolean finalResult = true;
        if(!StringUtils.isEmpty(config.getApiCode())){
            finalResult = finalResult && StringUtils.trim(config.getApiCode()).equals(StringUtils.trim(target.getApiCode()));
        }
        if(!StringUtils.isEmpty(config.getChannelCode())){
            finalResult = finalResult && StringUtils.trim(config.getChannelCode()).equals(StringUtils.trim(target.getChannelCode()));
        }
        if(!StringUtils.isEmpty(config.getUserCode())){
            finalResult = finalResult && StringUtils.trim(config.getUserCode()).equals(StringUtils.trim(target.getUserCode()));
        }
        if(!StringUtils.isEmpty(config.getProductCode())){
            finalResult = finalResult && StringUtils.trim(config.getProductCode()).equals(StringUtils.trim(target.getProductCode()));
        }
        if(!StringUtils.isEmpty(config.getPlanCode())){
            finalResult = finalResult && StringUtils.trim(config.getPlanCode()).equals(StringUtils.trim(target.getPlanCode()));
        }
        return finalResult;
    }
}
