/*
 * Turns a failed claim conversion into a stored warning, matches it against notification rules and
 * records the outgoing email. claimConvertSendEmail converts the payload with a handler bean and
 * skips everything if an equal warning already exists. Otherwise it saves the warning and picks
 * rules by the last URL segment, then by product and user code lists. If any rule matches, the
 * recipients of every matched rule are merged, the first rule's templates are filled from the
 * warning's fields plus today's count, and the result is inserted as an email log row.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.WarnConvertHandler;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.vo.WarnConvertVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiEmailSendLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnData;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnRule;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiEmailSendLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiWarnDataService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiWarnRuleService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Component
public class WarnSendUtil {

    private static final Logger log = LoggerFactory.getLogger(WarnSendUtil.class);

    /**
     * 编码分隔符
     */
    private static final String CODE_SPLIT = ",";

    /**
     * 邮箱分隔符
     */
    private static final String EMAIL_SPLIT = ";";

    /**
     * 配置码：apis团队邮箱
     */
    private static final String CONFIGS_EMAIL_ADDRESS_APIS_TEAM = "EMAIL_ADDRESS_APIS_TEAM";

    @Autowired
    ApisBusiEmailSendLogMapper emailSendLogMapper;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisBusiWarnDataService apisBusiWarnDataService;

    @Autowired
    ApisBusiWarnRuleService apisBusiWarnRuleService;

    @Resource
    SpringContextUtil springContextUtil;


    /**
     * 理赔告警转换，异步保存告警并记录邮件
     * @param warnConvertVo
     */
    @Async("warnDataExecutor")
    @Transactional(rollbackFor = Exception.class)
    public void claimConvertSendEmail(WarnConvertVo warnConvertVo) {
        // 转换
        Class<? extends WarnConvertHandler> warnConvertHandler = warnConvertVo.getWarnConvertHandler();
        // The VO carries only a handler class, so the instance is looked up as a Spring bean.
        WarnConvertHandler convertHandler = springContextUtil.getBean(warnConvertHandler);
        // The handler builds the warning entity from the raw data, the error code and the error
        // message.
        ApisBusiWarnData warnData = convertHandler.warnDataConvert(warnConvertVo.getData(), warnConvertVo.getErrCode(), warnConvertVo.getErrMessage());

        // 幂等性检查
        if(!idempotentCheck(warnData)) {

            // 保存告警，匹配规则；发送邮件
            saveWarnSendEmail(warnConvertVo.getRequestUrl(), warnData);
        }
    }

    /**
     * 幂等性检查，用于防止重复存告警数据
     * @param warnData
     * @return
     */
    private boolean idempotentCheck(ApisBusiWarnData warnData) {
        // A duplicate means all five of these columns equal the new warning's values; matching
        // only some of them does not count.
        QueryWrapper<ApisBusiWarnData> queryWrapper = new QueryWrapper();
        queryWrapper
                .eq("user_code", warnData.getUserCode())
                .eq("channel_code", warnData.getChannelCode())
                .eq("error_code", warnData.getErrorCode())
                .eq("agency_policy_ref", warnData.getAgencyPolicyRef())
                .eq("policy_no", warnData.getPolicyNo())
        ;
        int count = apisBusiWarnDataService.count(queryWrapper);
        // Returns true when at least one such row exists, and in that case the caller saves
        // nothing and writes no email log.
        return count > 0;
    }

    /**
     * 保存告警，匹配规则；发送邮件
     * @param warnData
     */
    private void saveWarnSendEmail(String requestUrl, ApisBusiWarnData warnData) {

        // 保存告警
        List<ApisBusiWarnRule> matchRules = saveWarn(requestUrl, warnData);

        // 发送邮件
        if(!CollectionUtils.isEmpty(matchRules)) {
            // The emptiness check here and the one inside emailSend both prevent a log row when no
            // rule matched.
            emailSend(warnData, matchRules);
        }
    }

    /**
     * 把数据和告警信息入【告警表】，日志记录一下
     * @param warnData
     * @return 返回匹配的告警规则
     */
    private List<ApisBusiWarnRule> saveWarn(String requestUrl, ApisBusiWarnData warnData) {
        // The warning is saved before rules are looked up, so it is stored even when no rule
        // matches.
        log.warn("告警保存，{}", JSON.toJSONString(warnData));

        // 保存warn数据
        apisBusiWarnDataService.save(warnData);

        // 匹配对应的通知规则，组装邮件信息
        String productCode = warnData.getProductCode();
        String userCode = warnData.getUserCode();
        // Rules are first narrowed to those whose rule_code equals the last segment of the request
        // URL.
        String ruleCode = getRuleCodeFromRequest(requestUrl);
        QueryWrapper<ApisBusiWarnRule> queryWrapper = new QueryWrapper();
        // When the URL gives no segment the code is an empty string, so only rules stored with an
        // empty rule_code can match.
        queryWrapper.eq("rule_code", ruleCode);

        // 先匹配接口，再匹配渠道、产品
        List<ApisBusiWarnRule> rules = apisBusiWarnRuleService.list(queryWrapper);

        // 匹配上的渠道、产品
        List<ApisBusiWarnRule> matchRules = new ArrayList<>();
        if (!CollectionUtils.isEmpty(rules)) {
            // 产品
            Predicate<ApisBusiWarnRule> productCodeContain = rule -> {
                // A blank product list acts as a wildcard and matches every product.
                if (StringUtils.isBlank(rule.getProductCodeList())) {
                    return true;
                }

                // The list is split on commas and compared by exact string match, so "A,B" matches
                // product B but not "b" or " B".
                List<String> productCodes = Arrays.stream(StringUtils.split(rule.getProductCodeList(), CODE_SPLIT)).collect(Collectors.toList());
                return productCodes.contains(productCode);
            };

            // 渠道
            Predicate<ApisBusiWarnRule> userCodeContain = rule -> {
                if (StringUtils.isBlank(rule.getUserCodeList())) {
                    return true;
                }

                List<String> userCodes = Arrays.stream(StringUtils.split(rule.getUserCodeList(), CODE_SPLIT)).collect(Collectors.toList());
                return userCodes.contains(userCode);
            };
            // A rule is kept only if both the product and the user predicates accept it; either
            // blank list alone does not bypass the other.
            matchRules = rules.stream()
                    .filter(productCodeContain.and(userCodeContain))
                    .collect(Collectors.toList());
            log.warn("匹配到的警告规则，{}", matchRules);
        }

        return matchRules;
    }

    /**
     * 从请求url中获取告警规则编号
     * @param requestUrl /claim/convert/cqzindemnity
     * @return  cqzindemnity
     */
    private String getRuleCodeFromRequest(String requestUrl) {
        String ruleCode = "";

        // StringUtils.split drops empty tokens, so "/claim/convert/cqzindemnity/" still ends in
        // cqzindemnity, and a null or empty URL yields no tokens.
        String[] urls = StringUtils.split(requestUrl, "/");
        if (ArrayUtils.isNotEmpty(urls)) {
            // 获取最后一个
            ruleCode = urls[urls.length - 1];
        }

        return ruleCode;
    }


    /**
     * 组装邮件信息
     * @param warnData
     * @param matchRules
     */
    private void emailSend(ApisBusiWarnData warnData, List<ApisBusiWarnRule> matchRules) {
        // Repeats the caller's check, so calling this method with no rules inserts nothing.
        if (!CollectionUtils.isEmpty(matchRules)) {
            String productCode = warnData.getProductCode();
            String userCode = warnData.getUserCode();

            // 获取今日该产品、渠道的告警数量
            QueryWrapper<ApisBusiWarnData> queryWrapper = new QueryWrapper();
            // The count covers warnings of the same product and user created on the current
            // calendar day, and it includes the warning just saved because the save runs first.
            String now = DateFormatUtils.format(new Date(), "yyyy-MM-dd");
            queryWrapper
                    .eq("product_code", productCode)
                    .eq("user_code", userCode)
                    .apply("DATE_FORMAT(create_time,'%Y-%m-%d') = {0}", now)
            ;
            int count = apisBusiWarnDataService.count(queryWrapper);

            // apis团队收件人
            ApisChannelConfigs config = apisChannelConfigsService.getOne(new QueryWrapper<ApisChannelConfigs>().eq("config_code", CONFIGS_EMAIL_ADDRESS_APIS_TEAM));
            // If no config row exists the value stays empty; nothing below reads it.
            String apisEmails = "";
            if(config != null) {
                apisEmails = config.getConfigValue();
            }

            // 收件人、抄送人
            String[] toArr = new String[] {};
            String[] ccArr = new String[] {};
            for(ApisBusiWarnRule matchRule : matchRules) {
                // Each rule's semicolon-separated list is put in front of what was gathered so
                // far, and duplicate addresses are kept; a null list adds nothing.
                toArr = ArrayUtils.addAll(StringUtils.split(matchRule.getEmailToList(), EMAIL_SPLIT), toArr);
                ccArr = ArrayUtils.addAll(StringUtils.split(matchRule.getEmailCcList(), EMAIL_SPLIT), ccArr);
            }

            // 从匹配列表中取一项，做模板
            ApisBusiWarnRule rule = matchRules.get(0);

            // 拼凑数据
            JSONObject warnDataMap = JSONObject.parseObject(JSON.toJSONString(warnData));
            // Exposes the day's count to the templates as the {n} placeholder, beside the
            // warning's own fields.
            warnDataMap.put("n", count); // 填充数量

            // 标题
            String subjectTpl = rule.getEmailSubjectTpl();
            // Only the first matched rule supplies the subject and content templates, although
            // recipients come from every matched rule.
            subjectTpl = templateReplace(subjectTpl, warnDataMap);

            // 内容
            String contentTpl = rule.getEmailContentTpl();
            contentTpl = templateReplace(contentTpl, warnDataMap);

            // 收件人
            String emailTo = StringUtils.join(toArr, CODE_SPLIT);
            // 抄送人
            String emailCc = StringUtils.join(ccArr, CODE_SPLIT);

            // 发送记录日志
            ApisBusiEmailSendLog sendLog = new ApisBusiEmailSendLog(subjectTpl, contentTpl, emailTo, emailCc);
            // Recipients are re-joined with commas rather than semicolons before the log row is
            // built.
            log.warn("告警发送邮件，{}", JSON.toJSONString(sendLog));
            // Only this row is written here; the mail is not sent from this class.
            emailSendLogMapper.insert(sendLog);
        }
    }

    /**
     * 标题内容模板占位符替换
     * @param template  模板: ({productCode}-{errorMessage}-{policyNo})
     * @param map       任意kv：{"productCode":"1234","errorMessage":"xxxxxx","policyNo":"3456"}
     * @return          (1234-xxxxxx-3456)
     */
    private String templateReplace(String template, Map<String,Object> map){
        // The lookbehind and lookahead match the word characters inside braces without capturing
        // the braces, so "{policyNo}" yields the key policyNo.
        String regEx = "((?<=\\{)(\\w+)(?=\\}))";
        Matcher matcher = Pattern.compile(regEx).matcher(template);
        while (matcher.find()) {
            String key = matcher.group();
            // A key missing from the map or mapped to null is replaced by "无"; for example
            // "{policyNo}-{n}" with policyNo 3456 and no n gives "3456-无".
            String value = map.get(key) != null ? map.get(key)+"" : "无";
            // replaceAll swaps every copy of the placeholder at once, and quoteReplacement keeps a
            // "$" or "\" in the value from being read as a group reference.
            template = template.replaceAll("\\{"+key+"\\}", Matcher.quoteReplacement(value));
        }
        return template;
    }
}
