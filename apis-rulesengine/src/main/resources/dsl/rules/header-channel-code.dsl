import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleCondition
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleInfo
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleResult

// Applies to every request (empty condition): the request header must carry a channel code.
[
    getRule    : { ->
        new RuleInfo(ruleCode: 'HEADER_CHANNEL_CODE', ruleName: '请求头渠道编码', ruleCondition: new RuleCondition())
    },
    ruleExecute: { routeRequest ->
        def channelCode = routeRequest.request?.header?.channelCode
        channelCode ? new RuleResult(true, '') : new RuleResult(false, '请求头渠道编码不能为空')
    }
]
