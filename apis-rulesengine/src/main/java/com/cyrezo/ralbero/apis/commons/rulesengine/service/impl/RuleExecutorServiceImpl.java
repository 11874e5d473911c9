/*
 * Runs the verification flow. The standard request is wrapped in a route request, with the
 * header's business type as its api code, and all matching scripts are fetched from the route
 * service. Each script is run in list order, and the outcomes are folded into one RuleResult.
 */
package com.cyrezo.ralbero.apis.commons.rulesengine.service.impl;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleResult;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleRouteRequest;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.ApisRuleRouteService;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.RuleExecutorService;
import com.cyrezo.ralbero.apis.commons.rulesengine.utils.DslScriptUtil;
import com.cyrezo.ralbero.apis.commons.rulesengine.vo.RuleScript;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RuleExecutorServiceImpl implements RuleExecutorService {
    @Autowired
    ApisRuleRouteService apisRuleRouteService;

    @Override
    public RuleResult executeVerify(StanderRequest standerRequest) {
        // 规则路由
        RuleRouteRequest ruleRouteRequest=new RuleRouteRequest();
        ruleRouteRequest.setRequest(standerRequest);
        ruleRouteRequest.setApiCode(standerRequest.getHeader().getBussinessType());
        List<RuleScript> scriptList = apisRuleRouteService.routeAllScript(ruleRouteRequest);
        // The result starts as true, so an empty script list gives a passing result. Each rule's
        // outcome is then ANDed in, so a single false fails the whole check: for example, outcomes
        // true, false, true give false.
        Boolean result = true;
        //自动执行规则
        RuleResult finalResult = new RuleResult();
        for (RuleScript ruleScript: scriptList){
            RuleResult ruleResult = DslScriptUtil.invokeRuleExecute(ruleScript.getScript(), RuleResult.class, null,ruleRouteRequest);
            // The loop never breaks, so every script still runs after one has failed.
            result = ruleResult.getResult() && result;
            // The message is overwritten for each rule, so the final message comes from the last
            // script run, whatever its outcome.
            finalResult.setMessage(ruleResult.getMessage());
        }

        finalResult.setResult(result);
        return finalResult;
    }
}
