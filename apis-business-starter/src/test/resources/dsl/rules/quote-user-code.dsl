import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleCondition
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleInfo
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleResult

[
    getRule    : { -> new RuleInfo(ruleCode: 'QUOTE_USER_CODE', ruleName: 'quote needs user', ruleCondition: new RuleCondition(apiCode: 'quotePrice')) },
    ruleExecute: { routeRequest ->
        routeRequest.request.header.userCode ? new RuleResult(true, '') : new RuleResult(false, 'userCode required')
    }
]
