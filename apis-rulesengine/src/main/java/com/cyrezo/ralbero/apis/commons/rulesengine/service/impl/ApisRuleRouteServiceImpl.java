/*
 * Picks rule scripts for a request by using the injected DSL loader. routeAllScript asks the
 * loader for every rule code and keeps a code only when the loader has a script for it and that
 * script's rule condition is missing, blank, or gives the same condition key as the request. It
 * then fetches the scripts for the kept codes in one batch call. Storing and reading route records
 * comes from the MyBatis-Plus base service.
 */
package com.cyrezo.ralbero.apis.commons.rulesengine.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.rule.entity.ApisRuleRoute;
import com.cyrezo.ralbero.apis.commons.model.rule.mapper.ApisRuleRouteMapper;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleInfo;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleRouteRequest;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.ApisRuleRouteService;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.DslLoader;
import com.cyrezo.ralbero.apis.commons.rulesengine.utils.DslScriptUtil;
import com.cyrezo.ralbero.apis.commons.rulesengine.vo.RuleScript;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 规则路由表 服务实现类
 * </p>
 *
 */
@Service
public class ApisRuleRouteServiceImpl extends ServiceImpl<ApisRuleRouteMapper, ApisRuleRoute> implements ApisRuleRouteService {

    private DslLoader dslLoader;

    @Autowired
    public ApisRuleRouteServiceImpl(DslLoader dslLoader) {
        this.dslLoader = dslLoader;
    }

    @Override
    public List<RuleScript> routeAllScript(RuleRouteRequest ruleRouteRequest) {

        // 拿到所有的CODE
        List<String> allRuleCodes = dslLoader.getAllRuleCode();
        // The filtered codes keep the order that getAllRuleCode returns. Each kept code is looked
        // up once here and again in the final batch call.
        List<String> routedRuleCodes = allRuleCodes.stream().filter(rc -> {
            Optional<RuleScript> ruleScriptOpt = dslLoader.getScript(rc);
            if (ruleScriptOpt.isPresent()) {
                RuleInfo ruleInfo = ruleScriptOpt.get().getRuleInfo();
                String ruleConditionKey = DslScriptUtil.conditionKey(ruleInfo.getRuleCondition());
                // 条件为空则对所有请求生效
                if (ruleInfo.getRuleCondition() == null || StringUtils.isEmpty(StringUtils.trimToEmpty(ruleConditionKey))) {
                    return true;
                }
                // Keys must be exactly equal as strings. Trimming is used only for the blank test
                // above, so a rule key with extra spaces around it does not match a request key
                // without them.
                return DslScriptUtil.conditionKey(ruleRouteRequest).equals(ruleConditionKey);
            }
            // A code with no script from the loader is dropped quietly, and the request does not
            // fail.
            return false;
        }).collect(Collectors.toList());
        // 返回符合条件的RuleScript
        return dslLoader.getScript(routedRuleCodes.toArray(new String[0]));
    }

    @Override
    public List<RuleScript> routeScript(RuleRouteRequest ruleRouteRequest) {
        return null;
    }
}
