/*
 * Runs push tasks that record their progress in task-log rows, send a payload to a remote endpoint
 * and write the outcome back to the row. commonDoTask is the shared driver for analysis task logs:
 * it checks the log with a predicate, marks it in progress and raises the attempt counter, runs a
 * task-specific function, then saves status "1" or "4". uploadMxOrderDataToInsureRiskCore and
 * mxStatusChgcallback plug their own send logic into that driver. convertAndSend wraps data in a
 * head and agency envelope, AES-encrypts it with the configured key, posts it and decrypts the
 * reply, while convertAndSendZz signs its head with an MD5 key and DES-encrypts the body.
 * pushToAgent follows a similar status sequence for business task logs over a plain JSON POST, and
 * lock, deleteByKey and doTaskLogFailEmail add a Redis lock and an HTML mail alert.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.utils;

import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ZhizhenReqHead;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ZhizhenRequest;
import com.cyrezo.ralbero.apis.business.app.starter.entity.response.MeiXinResponse;
import com.cyrezo.ralbero.apis.business.app.starter.entity.response.ZhizhenResponse;
import com.cyrezo.ralbero.apis.business.app.starter.utils.DesUtils;
import com.cyrezo.ralbero.apis.business.app.starter.utils.JDAZAesUtils;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxSubInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxSubSuminsuredOrderService;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.MxCallbackPolicyStatusRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpAgencyInfo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpHead;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.UploadRiskData;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.resp.ThirdpResponse;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.resp.UploadRiskResData;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderPacket;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiEmailSendLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwSupport;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnRule;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiEmailSendLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiWarnRuleService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * @Description 任务通用方法
 */
@Component
public class CommonTaskUtil {

    private static final Logger log = LoggerFactory.getLogger(CommonTaskUtil.class);
    @Autowired
    ApisBusiWarnRuleService apisBusiWarnRuleService;
    @Autowired
    ApisChannelCodeService apisChannelCodeService;
    @Autowired
    ApisBusiEmailSendLogService emailSendLogService;
    @Autowired
    MailUtil mailUtil;
    @Autowired
    StringRedisTemplate redisTemplate;
    @Autowired
    private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;
    @Autowired
    private ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    private ApisBusiMxSubInsuredVoucherService apisBusiMxSubInsuredVoucherService;

    private ApisBusiMxSubSuminsuredOrderService apisBusiMxSubSuminsuredOrderService;

    @Autowired
    HttpRequestService httpRequestService;
    @Autowired
    private MxHttpPushUtil mxHttpPushUtil;
    @Autowired
    ApisChannelUserService apisChannelUserService;

    /**
     * When this property is empty, aesEncryptBody and aesDecryptBody pass bodies through
     * unchanged, so encryption depends only on this setting.
     */
    @Value("${coreapi.thirdp.aesKey}")
    private String aesKey;

    /**
     * Placeholder in the warn rule's email content template; every occurrence is replaced with the
     * generated table rows.
     */
    private static final String EMAIL_REPLACE = "###";
    /**
     * Together with the next two fragments, each failed log becomes one row of the form
     * <tr><td>type</td><td>step</td></tr>.
     */
    private static final String EMAIL_HTML_TABLE_TR_TD = "<tr><td>";
    private static final String EMAIL_HTML_TABLE_TD_TD = "</td><td>";
    private static final String EMAIL_HTML_TABLE_TD_TR = "</td></tr>";

    /**
     * Content type used for every POST body sent by convertAndSendForCallback.
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * A single static client shared by all calls; each connection attempt and each read waits up
     * to 60 seconds before failing.
     */
    static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * 分布式锁
     * @param key
     * @return
     */
    public boolean lock(String key){
        // setIfAbsent stores the key as its own value with a 10-minute expiry, so it returns true
        // only for the caller that created the key, and a lock never released through deleteByKey
        // lapses after ten minutes.
        return redisTemplate.opsForValue().setIfAbsent(key, key, 10, TimeUnit.MINUTES);
    }

    /**
     * 根据key释放缓存
     * @param key
     */
    public void deleteByKey(String key){
        // Deletes the key without checking its stored value, releasing whatever lock lock()
        // created under that key.
        redisTemplate.delete(key);
    }

    /**
     * 推送任务补偿后仍失败的邮件告警
     */
    public void doTaskLogFailEmail(List<ApisBusiTaskLog> apisBusiTaskLogs){

        // The subject, recipients, cc list and content template all come from the warn rule whose
        // rule_code is taskLogFailEmail; MyBatis-Plus getOne throws if more than one row matches.
        QueryWrapper<ApisBusiWarnRule> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("rule_code", "taskLogFailEmail");
        ApisBusiWarnRule rules = apisBusiWarnRuleService.getOne(queryWrapper);

        StringBuilder content = new StringBuilder();
        Map<String,String> map = new HashMap<>(16);
        // Builds a lookup from TaskType code values to their descriptions, taking only rows that
        // are not deleted and are valid, so push types can be shown by description in the mail.
        ApisChannelCode apisChannelCode = new ApisChannelCode();
        apisChannelCode.setCode("TaskType");
        apisChannelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
        apisChannelCode.setValidFlag(true);
        // A QueryWrapper built from an entity turns that entity's non-null fields into equality
        // conditions.
        QueryWrapper queryWrapperConfig = new QueryWrapper(apisChannelCode);
        List<ApisChannelCode> list = apisChannelCodeService.list(queryWrapperConfig);
        if(ObjectUtil.isNotEmpty(list)){
            for (ApisChannelCode code : list) {
                map.put(code.getValue(), code.getValueDesc());
            }
        }

        // Each failed log adds one table row: the mapped description when it is non-blank,
        // otherwise the raw push type, followed by the push step; for example, a pushType "X" with
        // no code row shows "X".
        apisBusiTaskLogs.forEach(apisBusiTaskLog -> {
            content.append(EMAIL_HTML_TABLE_TR_TD);
            content.append(StringUtils.isNotBlank(map.get(apisBusiTaskLog.getPushType())) ? map.get(apisBusiTaskLog.getPushType()) :
                    apisBusiTaskLog.getPushType());
            content.append(EMAIL_HTML_TABLE_TD_TD);
            content.append(apisBusiTaskLog.getPushStep());
            content.append(EMAIL_HTML_TABLE_TD_TR);
        });
        // Every ### in the template receives all the rows at once.
        String contentText = rules.getEmailContentTpl().replace(EMAIL_REPLACE,content.toString());
        // The send is recorded in the email log with status "1" and send step DAY_ADD_NUM before
        // the mail is actually sent, so the log row exists even if sending throws.
        ApisBusiEmailSendLog sendLog = new ApisBusiEmailSendLog(rules.getEmailSubjectTpl(), contentText,
                rules.getEmailToList(), rules.getEmailCcList());
        sendLog.setSendStatus("1");
        sendLog.setSendStep(BusinessConstants.DAY_ADD_NUM);
        emailSendLogService.save(sendLog);
        log.warn("告警发送邮件，{}", JSON.toJSONString(sendLog));
        // Sent with the same subject, body and recipient lists that were stored in the email log.
        mailUtil.sendEmailHtml(rules.getEmailSubjectTpl(),contentText,rules.getEmailToList(),rules.getEmailCcList());
        log.warn("推送任务补偿后仍失败的邮件告警任务结束");
    }


    /**
     * Rejects a null log or one with a blank target URL; the task methods combine it with the
     * content check using and, so failing either check makes commonDoTask save status "5".
     */
    private static final Predicate<ApisBusiAnalysisTaskLog> PUSH_TARGET_URL_NOT_BLANK_PREDICATE = taskLog -> ObjectUtil.isNotEmpty(taskLog) &&
            StrUtil.isNotBlank(taskLog.getPushTargetUrl());

    private static final Predicate<ApisBusiAnalysisTaskLog> PUSH_CONTENT_NOT_BLANK_PREDICATE = taskLog -> ObjectUtil.isNotEmpty(taskLog) &&
            StrUtil.isNotBlank(taskLog.getPushContent());


    /**
     * 订单信息上传
     *
     * @param busiAnalysisTaskLog
     */
    public void uploadMxOrderDataToInsureRisk(ApisBusiAnalysisTaskLog busiAnalysisTaskLog) {
        // Passes no success consumer, so only the status and error message are set on the log.
        uploadMxOrderDataToInsureRiskCore(busiAnalysisTaskLog, null);
    }

    /**
     * The stored pushContent is a serialized ThirdpRequest; its data part is re-parsed as
     * UploadRiskData and sent again through convertAndSend with a fresh head, keeping the stored
     * agency and service name.
     */
    public void uploadMxOrderDataToInsureRiskCore(ApisBusiAnalysisTaskLog busiAnalysisTaskLog, BiConsumer<UploadRiskData, ApisBusiAnalysisTaskLog> successConsumer) {
        this.commonDoTask(busiAnalysisTaskLog, PUSH_TARGET_URL_NOT_BLANK_PREDICATE.and(PUSH_CONTENT_NOT_BLANK_PREDICATE), taskLog -> {
            ThirdpRequest thirdpRequest =
                    JSON.parseObject(taskLog.getPushContent(), ThirdpRequest.class);
            UploadRiskData uploadRiskData = null;
            // When the stored request has no data, null is sent as the data part.
            if (ObjectUtil.isNotEmpty(thirdpRequest.getData())) {
                uploadRiskData = JSON.parseObject(thirdpRequest.getData().toString(), UploadRiskData.class);
            }
            ThirdpResponse<UploadRiskResData> response = this.convertAndSend(taskLog.getPushTargetUrl(), thirdpRequest.getAgency(),
                    uploadRiskData, thirdpRequest.getHead().getServiceName(), UploadRiskResData.class);
            boolean result = true;
            // A null result, which convertAndSend returns when the HTTP reply is empty, or a reply
            // without data counts as a failure with a fixed message.
            if (ObjectUtils.isEmpty(response) || ObjectUtils.isEmpty(response.getData())) {
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("镁信-创建团单—上传碎管未返回内容");
                result = false;
            } else {
                // Only errorCode "0000" gives status "1"; commonDoTask then sets the same status
                // again from the returned flag.
                if ("0000".equals(response.getData().getErrorCode())) {
                    taskLog.setPushStatus("1");
                } else {
                    taskLog.setPushStatus("4");
                    result = false;
                }
                // The full response JSON is stored as errMsg on both outcomes, so successful logs
                // carry it too.
                taskLog.setErrMsg(JSON.toJSONString(response));
                // The consumer runs whenever data came back, including when errorCode is not
                // "0000", and it receives the parsed upload data, which may be null.
                if (null != successConsumer) {
                    successConsumer.accept(uploadRiskData, taskLog);
                }
            }
            return result;
        });
    }

    /**
     * Task body run by commonDoTask: returning true stores status "1", while returning false or
     * throwing stores "4".
     */
    @FunctionalInterface
    public static interface TaskBusinessFunction {
        boolean doTask(ApisBusiAnalysisTaskLog busiTaskLog) throws Exception;
    }

    public void commonDoTask(ApisBusiAnalysisTaskLog busiTaskLog, Predicate<ApisBusiAnalysisTaskLog> predicate, TaskBusinessFunction taskBusinessFunction) {
        // A null log is ignored and nothing is written to the database.
        if (ObjectUtil.isEmpty(busiTaskLog)) {
            return;
        }
        boolean isValid = true;
        // A null predicate treats every log as valid.
        if (ObjectUtil.isNotEmpty(predicate)) {
            isValid = predicate.test(busiTaskLog);
        }
        // Invalid logs are saved with status "5" only; pushStep and lastPushTime stay unchanged.
        if (!isValid) {
            busiTaskLog.setPushStatus("5");
            apisBusiAnalysisTaskLogService.updateById(busiTaskLog);
            return;
        }
        boolean isUpdSuccess = false;
        try {
            // Marks the log in progress and increments pushStep before sending, so each attempt is
            // counted even when it fails; for example, step 2 becomes 3.
            busiTaskLog.setPushStatus("2");
            busiTaskLog.setPushStep(busiTaskLog.getPushStep() + 1);
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            // If this update returns false or throws, the task is not run and nothing more is
            // saved.
            isUpdSuccess = apisBusiAnalysisTaskLogService.updateById(busiTaskLog);
        } catch (Exception e) {
            log.error("更新taskLog任务状态出错：", e);
        }
        if (isUpdSuccess) {
            try {
                // The function may set status and errMsg itself; the status is overwritten here
                // from its return value, but the errMsg it set is kept.
                boolean isSuccess = taskBusinessFunction.doTask(busiTaskLog);
                if (isSuccess) {
                    busiTaskLog.setPushStatus("1");
                }else{
                    busiTaskLog.setPushStatus("4");
                }
            } catch (Exception e) {
                log.error("任务类型={}，任务businessKey={}执行出错:", busiTaskLog.getPushType(), busiTaskLog.getBusinessKey(), e);
                busiTaskLog.setPushStatus("4");
                // Messages longer than PUSH_ERR_MSG_LIMIT are cut to exactly that many characters;
                // a null or empty message is stored as it is.
                busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage()) &&
                        e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT.intValue() ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT.intValue()) : e.getMessage());
            }
            // Single final save of status and message, made only after the in-progress update
            // succeeded.
            apisBusiAnalysisTaskLogService.updateById(busiTaskLog);
        }
    }

    /**
     * 碎管服务格式转换加密发送
     *
     * @param pushUrl
     * @param agencyInfo
     * @param requestData
     * @param serviceName
     * @param clazz
     * @return
     */
    public <T> ThirdpResponse<T> convertAndSend(String pushUrl, ThirdpAgencyInfo agencyInfo, Object requestData, String serviceName,
                                                Class<T> clazz) throws Exception {
        // Each call builds a new head: current epoch milliseconds, a dash-free random UUID, and an
        // uploadId of "upload" followed by a second dash-free UUID.
        ThirdpHead head = ThirdpHead.builder().serviceName(serviceName).sendTimestamp(System.currentTimeMillis())
                .uuid(UUID.fastUUID().toString().replaceAll("-", ""))
                .uploadId("upload" + UUID.fastUUID().toString().replaceAll("-", ""))
                .build();
        String sourceBody =
                JSON.toJSONString(ThirdpRequest.builder().head(head).agency(agencyInfo).data(requestData).build());
        log.warn("加密前请求报文：{}", sourceBody);
        // 加密
        String encodeBody = aesEncryptBody(sourceBody);
        //发送
        String responseStr = httpRequestService.convertAndSendForThirdp(pushUrl, encodeBody, ThirdpResponse.class, serviceName);
        // Stays null when the HTTP service returns null or an empty string.
        ThirdpResponse<T> response = null;
        if (ObjectUtil.isNotEmpty(responseStr)) {
            //解密
            responseStr = aesDecryptBody(responseStr);
            log.warn("解密后返回报文：{}", responseStr);
            // The untyped parse leaves data as a generic JSON value, so its string form is parsed
            // again into clazz; the head is copied over unchanged.
            ThirdpResponse resp = JSON.parseObject(responseStr, ThirdpResponse.class);
            response = new ThirdpResponse<T>();
            response.setHead(resp.getHead());
            if (ObjectUtil.isNotEmpty(resp.getData())) {
                T data = JSON.parseObject(resp.getData().toString(), clazz);
                response.setData(data);
            }
        }
        return response;
    }

    /**
     * 碎管加密接口串
     *
     * @param body
     * @return
     */
    public String aesEncryptBody(String body) {
        // AesUtils encrypts with the configured key; any failure is rethrown as a RuntimeException
        // carrying only the message, which commonDoTask then records with status "4".
        if (ObjectUtil.isNotEmpty(aesKey)) {
            try {
                return AesUtils.encrypt(body, aesKey);
            } catch (Exception e) {
                log.error("碎管加密异常：", e);
                throw new RuntimeException(e.getMessage());
            }
        } else {
            return body;
        }
    }

    /**
     * 碎管解密接口串
     *
     * @param body
     * @return
     */
    public String aesDecryptBody(String body) {
        // Uses the same key as aesEncryptBody, so replies must be encrypted with it; an empty key
        // returns the body unchanged.
        if (ObjectUtil.isNotEmpty(aesKey)) {
            try {
                return AesUtils.decrypt(body, aesKey);
            } catch (Exception e) {
                log.error("碎管解密异常：", e);
                throw new RuntimeException(e.getMessage());
            }
        } else {
            return body;
        }
    }

    /**
     * 推送镁信状态变更回调接口
     *
     * @param busiAnalysisTaskLog
     */
    public void mxStatusChgcallback(ApisBusiAnalysisTaskLog busiAnalysisTaskLog) {
        // pushContent is parsed as MxCallbackPolicyStatusRequest and sent through mxHttpPushUtil
        // under the MX_SUB_STATUS_CHG_CALLBACK service value.
        this.commonDoTask(busiAnalysisTaskLog, PUSH_TARGET_URL_NOT_BLANK_PREDICATE.and(PUSH_CONTENT_NOT_BLANK_PREDICATE), taskLog -> {
            MxCallbackPolicyStatusRequest request = JSON.parseObject(taskLog.getPushContent(), MxCallbackPolicyStatusRequest.class);
            MeiXinResponse<?> response = mxHttpPushUtil.convertAndSendYkf(taskLog.getPushTargetUrl(), request, ApisAutoTaskConstantsEnum.MX_SUB_STATUS_CHG_CALLBACK.getValue());
            boolean result = true;
            // A null response fails the task with a fixed message.
            if (ObjectUtils.isEmpty(response)) {
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("结果回调通知—镁信端未返回内容");
                result = false;
            } else {
                // Success only when resultCode equals the key of ERR_B000000; the response JSON is
                // stored as errMsg on both outcomes.
                if (AnalysisErrorCodeEnum.ERR_B000000.getKey().equals(response.getResultCode())) {
                    taskLog.setPushStatus("1");
                } else {
                    taskLog.setPushStatus("4");
                    result = false;
                }
                taskLog.setErrMsg(JSON.toJSONString(response));
            }
            return result;
        });
    }


    /**
     * 智臻平台服务格式转换加密发送
     *
     * @param support
     * @param requestData
     * @param businessType
     * @param clazz
     * @return
     */
    public <T> ZhizhenResponse<T> convertAndSendZz(ApisBusiUwSupport support, Object requestData, String businessType, Class<T> clazz) {
        ZhizhenReqHead head = new ZhizhenReqHead();
        head.setAccount(support.getAccount());
        // reqTime is computed once and reused in the key, so the receiver can rebuild the MD5 from
        // the same account, password and time string.
        head.setReqTime(LocalDateTimeUtil.format(LocalDateTime.now(), "yyyyMMddHHmmss"));
        // The key is the MD5 hex of account, password and reqTime joined in that order with no
        // separator.
        head.setKey(SecureUtil.md5(support.getAccount() + support.getPassword() + head.getReqTime()));
        head.setBusinessType(businessType);
        head.setVersion("v1");
        // Only the body is DES-encrypted, using the support's secret; the head travels in plain
        // form next to it.
        String sourceBody = JSON.toJSONString(requestData);
        log.warn("请求头报文：{}", JSON.toJSONString(head));
        log.warn("加密前请求报文：{}", sourceBody);
        // 加密
        DesUtils utils = new DesUtils(support.getSecret());
        String encodeBody = utils.encrypt(sourceBody);
        ZhizhenRequest<String> request = new ZhizhenRequest();
        request.setHead(head);
        request.setBody(encodeBody);
        // The result arrives untyped, so its string form is parsed again into clazz below.
        ZhizhenResponse<T> response = httpRequestService.convertAndSendForAgent(support.getCurrentUrl(), request, ZhizhenResponse.class, businessType);
        if (ObjectUtil.isNotEmpty(response.getResult())) {
            T data = JSON.parseObject(response.getResult().toString(), clazz);
            response.setResult(data);
        }
        return response;
    }


    /**
     * 推送到渠道
     *
     * @param busiTaskLog
     */
    public void pushToAgent(ApisBusiTaskLog busiTaskLog) {
        // A null log is ignored and nothing is written.
        if (ObjectUtil.isEmpty(busiTaskLog)) {
            return;
        }
        // A missing URL is only logged; the attempt still goes ahead.
        if (ObjectUtil.isEmpty(busiTaskLog.getPushTargetUrl())) {
            log.warn("任务businessKey={},没有配置推送的URL", busiTaskLog.getBusinessKey());
        }
        boolean isUpdSuccess = false;
        // 更新任务推送状态
        try {
            // Same in-progress marking as commonDoTask, applied to the business task log table:
            // status "2", step plus one, current push time.
            busiTaskLog.setPushStatus("2");
            busiTaskLog.setPushStep(busiTaskLog.getPushStep() + 1);
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);
            if (isUpdSuccess) {

                // pushContent is posted unchanged as the JSON body, and the reply is parsed into a
                // StanderPacket.
                StanderPacket responsePacket = this.convertAndSendForCallback(busiTaskLog.getPushTargetUrl(), busiTaskLog.getPushContent(), StanderPacket.class);
                if (ObjectUtil.isNotEmpty(responsePacket)) {
                    // The reply names a channel user; des3EncodeCbc over that user's code and
                    // password gives the seed used to decrypt the packet content into a
                    // ResponseHeadDTO.
                    ApisChannelUser user = this.getApisChannelUser(responsePacket.getUserCode());
                    String seed = JDAZAesUtils.des3EncodeCbc(user.getUserCode(), user.getPwd());
                    String responseStr = JDAZAesUtils.decryptBase64(seed, responsePacket.getContent());
                    ResponseHeadDTO responseHead = JSON.parseObject(responseStr, ResponseHeadDTO.class);
                    // Only a head whose status equals FccbResponseCode.SUCCESS gives status "1";
                    // the head JSON is stored as errMsg either way.
                    if (ObjectUtil.isNotEmpty(responseHead) &&
                            CommonConstant.FccbResponseCode.SUCCESS.intValue() == responseHead.getStatus()) {
                        busiTaskLog.setPushStatus("1");
                    } else {
                        busiTaskLog.setPushStatus("4");
                    }
                    busiTaskLog.setErrMsg(JSON.toJSONString(responseHead));
                } else {
                    busiTaskLog.setPushStatus("4");
                    busiTaskLog.setErrMsg("未返回内容");
                }

                log.warn("异步回调响应：{}", responsePacket);
            }
        } catch (Exception e) {
            // Any exception from sending, the user lookup or decryption stores status "4" with the
            // message cut to PUSH_ERR_MSG_LIMIT characters; if the first update itself threw,
            // isUpdSuccess stays false and nothing is saved.
            busiTaskLog.setPushStatus("4");
            busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage()) &&
                    e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT.intValue() ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT.intValue()) : e.getMessage());
            log.error("异步回调通知 error:", e);
        }
        if (isUpdSuccess) {
            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }


    // 以JSON方式POST推送并解析响应
    public <T> T convertAndSendForCallback(String url, Object body, Class<T> respType) {
        // Start time for the duration logged in finally, which runs on success and failure alike.
        Date startDate = new Date();
        try {
            String requestBodyStr;
            // Strings are posted as they are, so content that is already serialized is not encoded
            // twice; other objects are serialized with fastjson.
            if (body instanceof String) {
                requestBodyStr = (String) body;
            } else {
                requestBodyStr = JSON.toJSONString(body);
            }
            RequestBody requestBody = RequestBody.create(JSON_TYPE, requestBodyStr);
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody).build();
            log.warn("请求报文：{}", requestBodyStr);
            Call call = client.newCall(request);
            // The HTTP status code is not checked; whatever body comes back is handed to the
            // parser.
            Response response = call.execute();
            T resp;
            // Asking for Response.class returns the raw OkHttp response without reading its body,
            // leaving reading and closing to the caller.
            if (respType == Response.class) {
                resp = (T) response;
            } else {
                String responseBodyStr = response.body().string();
                log.warn("响应报文：{}", responseBodyStr);
                resp = JSON.parseObject(responseBodyStr, respType);
            }
            return resp;
        } catch (Exception e) {
            log.error("=============call api error :{}", url);
            throw new RuntimeException(e);
        } finally {
            log.warn("推送用时:{}", System.currentTimeMillis() - startDate.getTime());
        }
    }


    /**
     * Finds a non-deleted user by user_code; getOne with false returns the first match instead of
     * throwing when several rows match, and the method returns null when no row matches.
     */
    public ApisChannelUser getApisChannelUser(String operatorCode) {
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("user_code", operatorCode);
        queryWrapper.eq("deleted", ApisChannelUser.DELETE_FLAG_FALSE);
        ApisChannelUser apisChannelUser = apisChannelUserService.getOne(queryWrapper, false);
        if (ObjectUtil.isNotEmpty(apisChannelUser)) {
            return apisChannelUser;
        }
        return null;
    }
}
