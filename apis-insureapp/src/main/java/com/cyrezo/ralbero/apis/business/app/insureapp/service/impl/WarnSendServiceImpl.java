/*
 * Turns failures reported by callers into warning records, saves them, and queues an email for
 * each one. Inputs can be a standard request and response, a channel order, a correction order, a
 * bare business key, or a standard request without a duplicate check. Each entry point drops codes
 * that start with the ignore prefix and converts the input through WarnDataConvertUtil. Most entry
 * points then skip a warning that is already stored. saveWarn stores the record and picks rules by
 * the last segment of the request URL and by product and user code lists. emailSend builds one
 * email send log row from every matched rule's recipients and the first rule's templates. Errors
 * are logged and the transaction is marked rollback-only, so callers never see an exception.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.WarnSendService;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.EmailCommonUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.WarnDataConvertUtil;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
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
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

/**
 * 告警服务实现：
 * 1.保存告警数据
 * 2.匹配告警规则
 * 3.根据告警规则判断发送通知：邮件
 *
 */
@Service
public class WarnSendServiceImpl implements WarnSendService {

    private static final Logger log = LoggerFactory.getLogger(WarnSendServiceImpl.class);
    /**
     * Separates codes in a rule's product and user lists. It is also the separator used to join
     * the final to and cc addresses.
     */
    private static final String CODE_SPLIT = ",";
    /**
     * Separates addresses inside a rule's email lists and inside the team config value.
     */
    private static final String EMAIL_SPLIT = ";";
    /**
     * config_code of the channel config whose value holds extra recipients. These are added to the
     * to list of every email.
     */
    private static final String CONFIGS_EMAIL_ADDRESS_APIS_TEAM = "EMAIL_ADDRESS_APIS_TEAM";
    /**
     * Every entry point returns on error codes with this prefix, before any conversion or database
     * access.
     */
    private static final String IGNORE_ERROR_PREFIX = "IgnoreError";

    @Autowired
    ApisBusiWarnDataService apisBusiWarnDataService;

    @Autowired
    ApisBusiWarnRuleService apisBusiWarnRuleService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    WarnDataConvertUtil warnDataConvertUtil;

    @Autowired
    ApisBusiEmailSendLogMapper emailSendLogMapper;

    /**
     * <p>
     * 异步：转换webapp统一请求为告警数据，保存并发送邮件
     * </p>
     *
     * @param requestUrl 接口请求地址
     * @param request    标准请求
     * @param resp       标准响应
     * @param code       错误码
     * @param message    错误消息
     * @return void
     * <p>
     *
     */
    @Override
    @Async("warnDataExecutor")
    @Transactional(rollbackFor = Exception.class)
    public void convertSaveWarnSendEmail(String requestUrl, StanderRequest request, StanderResponse resp, String code, String message) {
        // With @Async on warnDataExecutor, the caller returns at once and this body runs on a pool
        // thread inside its own transaction.
        try {
            // 忽略错误前缀，不保存告警信息
            if (StringUtils.startsWith(code, IGNORE_ERROR_PREFIX)) {
                return;
            }
            // Builds the warning from both the request and the response.
            ApisBusiWarnData warnData = warnDataConvertUtil.standerWarnDataConvert(request, resp, code, message);
            //判断告警是否保存（被保存过则为true，未保存则为false）
            if (!idempotentCheck(warnData)) {
                // 需要保存告警，再发邮件
                saveWarnSendEmail(requestUrl, warnData);
            }
        } catch (Exception e) {
            log.error("异步保存警告数据异常：{}", e.getMessage());
            // The exception is caught rather than rethrown, so rollback has to be requested
            // explicitly. This discards the saved warning and the send log row together.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
    }

    /**
     * <p>
     * 异步：转换ApisBusiChannelOrder为告警数据，保存并发送邮件
     * </p>
     *
     * @param order   承保订单
     * @param code    错误码
     * @param message 错误消息
     * @return void
     * <p>
     *
     */
    @Override
    @Async("warnDataExecutor")
    @Transactional(rollbackFor = Exception.class)
    public void convertSaveWarnSendEmail(String requestUrl, ApisBusiChannelOrder order, String code, String message) {
        try {
            // 忽略错误前缀，不保存告警信息
            if (StringUtils.startsWith(code, IGNORE_ERROR_PREFIX)) {
                return;
            }
            // requestUrl is not passed to the converter here, but saveWarn still uses it to choose
            // the rule code.
            ApisBusiWarnData warnData = warnDataConvertUtil.standerWarnDataConvert(order, code, message);
            //判断告警是否保存（被保存过则为true，未保存则为false）
            if (!idempotentCheck(warnData)) {
                // 需要保存告警，再发邮件
                saveWarnSendEmail(requestUrl, warnData);
            }
        } catch (Exception e) {
            log.error("异步保存警告数据异常：{}", e.getMessage());
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
    }


    /**
     * Returns true when a stored warning already has the same product, user, channel and error
     * code. The agency policy ref and the policy number narrow the match only when they are not
     * blank. For example, policy numbers P1 and P2 with equal codes count as two warnings, but
     * with both fields blank the second warning matches the first and is skipped.
     */
    private boolean idempotentCheck(ApisBusiWarnData warnData) {
        // 查数据表，告警是否被保存过
        QueryWrapper<ApisBusiWarnData> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("product_code", warnData.getProductCode()).eq("user_code", warnData.getUserCode()).eq("channel_code", warnData.getChannelCode()).eq("error_code", warnData.getErrorCode());
        if (StringUtils.isNotBlank(warnData.getAgencyPolicyRef())) {
            queryWrapper.eq("agency_policy_ref", warnData.getAgencyPolicyRef());
        }
        if (StringUtils.isNotBlank(warnData.getPolicyNo())) {
            queryWrapper.eq("policy_no", warnData.getPolicyNo());
        }
        int count = apisBusiWarnDataService.count(queryWrapper);
        return count > 0;
    }

    /**
     * <p>
     * 保存告警数据，判断是否需要发送邮件通知
     * 1.保存告警数据
     * 2.匹配告警通知规则
     * 3.判断是否需要发邮件
     * 4.转换内容模板，保存发邮件日志
     * </p>
     *
     * @param requestUrl 调用地址
     * @param warnData   告警数据
     * @return void
     * <p>
     *
     */
    private void saveWarnSendEmail(String requestUrl, ApisBusiWarnData warnData) {
        // The warning is always saved first; the email step runs only when at least one rule
        // matched.
        List<ApisBusiWarnRule> matchRules = saveWarn(requestUrl, warnData);
        if (!CollectionUtils.isEmpty(matchRules)) {
            emailSend(warnData, matchRules);
        }
    }

    /**
     * <p>
     * 保存告警数据，并查询出匹配规则
     * </p>
     *
     * @param requestUrl 调用地址
     * @param warnData   告警数据
     * @return 匹配到的告警规则
     * <p>
     *
     */
    private List<ApisBusiWarnRule> saveWarn(String requestUrl, ApisBusiWarnData warnData) {
        log.warn("告警保存，{}", JSON.toJSONString(warnData));
        // 保存告警日志
        apisBusiWarnDataService.save(warnData);
        // 查询规则，如果需要发送，先查询规则
        String productCode = warnData.getProductCode();
        String userCode = warnData.getUserCode();
        // For example, "/api/policy/underwrite" gives rule code "underwrite".
        String ruleCode = getRuleCodeFromRequest(requestUrl);
        QueryWrapper<ApisBusiWarnRule> queryWrapper = new QueryWrapper<>();
        // The database lookup filters by rule code only; product and user filtering happens in
        // memory below.
        queryWrapper.eq("rule_code", ruleCode);
        List<ApisBusiWarnRule> rules = apisBusiWarnRuleService.list(queryWrapper);
        List<ApisBusiWarnRule> matchRules = new ArrayList<>();
        if (!CollectionUtils.isEmpty(rules)) {
            // rule规则的产品编码包含告警数据产品编码（为空则匹配全部）
            Predicate<ApisBusiWarnRule> productCodeContain = rule -> {
                // A blank product list matches every product.
                if (StringUtils.isBlank(rule.getProductCodeList())) {
                    return true;
                }
                // Codes must match exactly: "A,B" matches A but not AB. StringUtils.split drops
                // empty tokens, so "A,,B" gives [A, B].
                List<String> productCodes = Arrays.stream(StringUtils.split(rule.getProductCodeList(), CODE_SPLIT)).collect(Collectors.toList());
                return productCodes.contains(productCode);
            };
            // rule规则的用户编码包含告警数据用户编码（为空则匹配全部）
            Predicate<ApisBusiWarnRule> userCodeContain = rule -> {
                if (StringUtils.isBlank(rule.getUserCodeList())) {
                    return true;
                }
                List<String> userCodes = Arrays.stream(StringUtils.split(rule.getUserCodeList(), CODE_SPLIT)).collect(Collectors.toList());
                return userCodes.contains(userCode);
            };
            // Both predicates must hold, so a rule with both lists blank matches every warning of
            // its rule code.
            matchRules = rules.stream().filter(productCodeContain.and(userCodeContain)).collect(Collectors.toList());
            log.warn("匹配到的警告规则，{}", matchRules);
        }
        return matchRules;
    }

    // 取请求地址最后一段作为规则编码
    private String getRuleCodeFromRequest(String requestUrl) {
        // When the URL is null or has no segments, the default value is kept and used as the rule
        // code.
        String ruleCode = "";
        String[] urls = StringUtils.split(requestUrl, "/");
        if (ArrayUtils.isNotEmpty(urls)) {
            // split drops empty tokens, so a trailing slash is ignored: "/a/b/" gives "b".
            ruleCode = urls[urls.length - 1];
        }
        return ruleCode;
    }

    private void emailSend(ApisBusiWarnData warnData, List<ApisBusiWarnRule> matchRules) {
        if (!CollectionUtils.isEmpty(matchRules)) {
            // 查询当日告警
            String productCode = warnData.getProductCode();
            String userCode = warnData.getUserCode();
            QueryWrapper<ApisBusiWarnData> queryWrapper = new QueryWrapper<>();
            // The server clock formats today's date as yyyy-MM-dd, which is compared with the
            // DATE_FORMAT of create_time in the database. {0} binds it as a query parameter.
            String now = DateFormatUtils.format(new Date(), "yyyy-MM-dd");
            queryWrapper.eq("product_code", productCode).eq("user_code", userCode).apply("DATE_FORMAT(create_time,'%Y-%m-%d') = {0}", now);
            // This count of today's warnings for the same product and user is exposed to the
            // templates as n.
            int count = apisBusiWarnDataService.count(queryWrapper);
            // apis科技开发人员邮箱
            ApisChannelConfigs config = apisChannelConfigsService.getOne(new QueryWrapper<ApisChannelConfigs>().eq("config_code", CONFIGS_EMAIL_ADDRESS_APIS_TEAM)
            );
            String apisEmails = "";
            // Without the config, no team addresses are added.
            if (config != null) {
                apisEmails = config.getConfigValue();
            }
            // 合并邮箱地址、发送抄送
            String[] toArr = new String[0];
            String[] ccArr = new String[0];
            for (ApisBusiWarnRule matchRule : matchRules) {
                // Each rule's addresses go in front of those collected so far, so rules [R1(a),
                // R2(b)] give [b, a]. A null list splits to null, which addAll skips. Duplicates
                // are kept.
                toArr = ArrayUtils.addAll(StringUtils.split(matchRule.getEmailToList(), EMAIL_SPLIT), toArr);
                ccArr = ArrayUtils.addAll(StringUtils.split(matchRule.getEmailCcList(), EMAIL_SPLIT), ccArr);
            }
            // Only the first matched rule supplies the subject and content templates; the other
            // rules add recipients only.
            ApisBusiWarnRule rule = matchRules.get(0);
            // 待转换数据
            JSONObject warnDataMap = JSONObject.parseObject(JSON.toJSONString(warnData));
            warnDataMap.put("n", count);

            // 转换邮件主题
            String subjectTpl = rule.getEmailSubjectTpl();
            subjectTpl = EmailCommonUtil.templateReplace(subjectTpl, warnDataMap);
            // 转换邮件内容
            String contentTpl = rule.getEmailContentTpl();
            contentTpl = EmailCommonUtil.templateReplace(contentTpl, warnDataMap);

            // 合并到emailTo中
            toArr = ArrayUtils.addAll(toArr, StringUtils.split(apisEmails, EMAIL_SPLIT));
            String emailTo = StringUtils.join(toArr, CODE_SPLIT);
            String emailCc = StringUtils.join(ccArr, CODE_SPLIT);
            // 转换发送邮件日志
            ApisBusiEmailSendLog sendLog = new ApisBusiEmailSendLog(subjectTpl, contentTpl, emailTo, emailCc);
            log.warn("告警发送邮件，{}", JSON.toJSONString(sendLog));
            // 保存发送邮件日志
            emailSendLogMapper.insert(sendLog);
        }

    }

    /**
     * <p>
     * 异步：转换批改订单为告警数据，保存并发送邮件
     * </p>
     *
     * @param order   批改订单
     * @param code    错误码
     * @param message 错误消息
     * @return void
     * <p>
     *
     */
    @Override
    @Async("warnDataExecutor")
    @Transactional(rollbackFor = Exception.class)
    public void convertSaveWarnSendEmail(String requestUrl, ApisBusiCorrectOrder order, String code, String message) {
        try {
            // 忽略错误前缀，不保存告警信息
            if (StringUtils.startsWith(code, IGNORE_ERROR_PREFIX)) {
                return;
            }
            // The correction-order converter also receives requestUrl.
            ApisBusiWarnData warnData = warnDataConvertUtil.standerWarnDataConvert(order, requestUrl, code, message);
            //判断告警是否保存（被保存过则为true，未保存则为false）
            if (!idempotentCheck(warnData)) {
                // 需要保存告警，再发邮件
                saveWarnSendEmail(requestUrl, warnData);
            }
        } catch (Exception e) {
            log.error("异步保存警告数据异常：{}", e.getMessage());
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
    }

    /**
     * <p>
     * 保存告警数据，发送邮件通知：已投保、保全正式、保全核保
     * </p>
     *
     * @param requestUrl  调用地址
     * @param businessKey 业务主键：已投保-投保单号；保全正式-保全批改号；保全核保-保全批改号
     * @param code        错误码：已投保-错误码；保全正式-错误码；保全核保-错误码
     * @param message     错误消息：已投保-错误消息；保全正式-错误消息；保全核保-错误消息
     * @param remark      备注信息：已投保-保全批改号；保全正式-保全批改号、批改生效日期；保全核保-生效日期
     * @return void
     * <p>
     *
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void convertSaveWarnSendEmail(String requestUrl, String businessKey, String code, String message, String remark) {
        // Unlike the other overloads, this method has no @Async, so it runs on the caller's
        // thread, in its own new transaction.
        try {
            // 忽略错误前缀，不保存告警信息
            if (StringUtils.startsWith(code, IGNORE_ERROR_PREFIX)) {
                return;
            }
            // The converter gets a null order. The business key then becomes the agency policy
            // ref, so it takes part in the duplicate check.
            ApisBusiWarnData warnData = warnDataConvertUtil.standerWarnDataConvert(null, requestUrl, code, message);
            warnData.setAgencyPolicyRef(businessKey);
            warnData.setCreateTime(new Date());
            warnData.setRemark(remark);
            //判断告警是否保存（被保存过则为true，未保存则为false）
            if (!idempotentCheck(warnData)) {
                // 需要保存告警，再发邮件
                saveWarnSendEmail(requestUrl, warnData);
            }
        } catch (Exception e) {
            log.error("异步保存警告数据异常：{}", e.getMessage());
            // Under REQUIRES_NEW, this marks only this method's own transaction, not the caller's.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
    }

    /**
     * <p>
     * 异步：转换标准请求为告警数据，保存并发送邮件（不做重复校验）
     * </p>
     *
     * @param requestUrl 调用地址
     * @param request    请求信息
     * @param code       错误码
     * @param message    错误消息
     * @param remark     备注信息
     * @return void
     * <p>
     *
     */
    @Override
    @Async("warnDataExecutor")
    @Transactional(rollbackFor = Exception.class)
    public void convertSaveWarnAndSendEmail(String requestUrl, StanderRequest request, String code, String message, String remark) {
        try {
            // 忽略错误前缀，不保存告警信息
            if (StringUtils.startsWith(code, IGNORE_ERROR_PREFIX)) {
                return;
            }
            // Builds the warning from the request alone, without a response.
            ApisBusiWarnData warnData = warnDataConvertUtil.standerWarnDataConvert(request, code, message);
            warnData.setRemark(remark);
            // 需要保存告警，再发邮件
            saveWarnSendEmail(requestUrl, warnData);
        } catch (Exception e) {
            log.error("异步保存警告数据异常：{}", e.getMessage());
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
    }
}
