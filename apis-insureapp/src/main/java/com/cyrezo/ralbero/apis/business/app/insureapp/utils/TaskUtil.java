/*
 * Runs and records retryable outbound tasks stored as ApisBusiTaskLog rows. The task runners set
 * push status "2", add one to pushStep and save the row before doing any work. After the work they
 * set "1" on success, "4" on failure with the error text cut to PUSH_ERR_MSG_LIMIT characters, or,
 * in the checked variants, "5" when the row lacks what the task needs, and save again. If the
 * first save returns false nothing is sent and nothing more is written. The work is an HTTP POST
 * through one of two shared OkHttp clients, a call into other services, or a local re-queue of
 * exam rows. commonDoTask and commonPushContentToUrl hold this sequence as a template with
 * pluggable check, pre-step, request, response and exception steps, which the TianYuan and budget
 * pushes use; doTaskLogFailEmail reports failed rows in one HTML email.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.base.Splitter;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.WarnSendService;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.EPolicyDownServiceImpl;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.PaymentServiceImpl;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.EPolicyDownRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.EPolicyDownServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.EmpUwresultMsgDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PaymentNotifyMessageRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PaymentNotifyToAgentDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.tianYuan.TianYuanDownloadUrlRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.tianYuan.TianYuanRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.tianYuan.TianYuanResponse;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.PayNotifyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.PayNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.PayNotifyResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrderExt;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiEmailSendLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPhyexamTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnRule;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPhyexamTaskLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderExtService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiEmailSendLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiWarnRuleService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ApisDataDictionaryConstants;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * @Description:定时任务推送工具类
 */
@Component
public class TaskUtil {

    private static final Logger log = LoggerFactory.getLogger(TaskUtil.class);
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    HttpRequestService httpRequestService;

    @Autowired
    ApisBusiPhyexamTaskLogMapper apisBusiPhyexamTaskLogMapper;

    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    private ApisBusiCorrectOrderService apisBusiCorrectOrderService;

    @Autowired
    private ApisChannelCodeService apisChannelCodeService;
    
    @Autowired
    WarnSendService warnSendService;
    
    @Autowired
    ApisBusiWarnRuleService apisBusiWarnRuleService;

    /**
     * Task type that makes pushExaminatHealthInfo re-queue the exam rows; any other task type
     * skips the re-queue but still ends as status 1.
     */
    private static final String EXAMINAT_HEALTH_INFO = "examinatHealthInfo";

    @Autowired
    private PaymentServiceImpl paymentServiceImpl;

    @Autowired
    private EmailCommonUtil emailCommonUtil;
    
    @Autowired
    ApisBusiEmailSendLogService emailSendLogService;

    @Autowired
    private ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    private ApisBusiChannelOrderExtService apisBusiChannelOrderExtService;

    @Autowired
    private  EPolicyDownServiceImpl ePolicyDownService;

    /**
     * Sent as the account query parameter and placed first in the string that
     * tianYuanRequestSignAndAssembleUrlParam hashes.
     */
    @Value("${tianYuan.account}")
    private String tianYuanAccount;

    /**
     * Used twice in the hashed string, around the nonce and timestamp, and never written into the
     * URL itself.
     */
    @Value("${tianYuan.key}")
    private String tianYuanKey;

    private static final String EMAIL_SPLIT = ";";
    /**
     * Placeholder in the warn rule's email template that doTaskLogFailEmail replaces with the
     * generated table rows.
     */
    private static final String EMAIL_REPLACE = "###";
    
    /**
     * Media type for the JSON request bodies built with RequestBody.create in this class.
     */
    public static final MediaType JSON_TYPE =MediaType.parse("application/json; " + "charset=utf-8");
    
    /**
     * Explicit Content-Type header added next to the JSON_TYPE body in the JSON pushes.
     */
    public static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";

    /**
     * Together with the two constants below this builds one two-cell table row per failed task,
     * e.g. "<tr><td>" + type + "</td><td>" + step + "</td></tr>".
     */
    private static final String EMAIL_HTML_TABLE_TR_TD = "<tr><td>";

    private static final String EMAIL_HTML_TABLE_TD_TD = "</td><td>";

    private static final String EMAIL_HTML_TABLE_TD_TR = "</td></tr>";


    /**
     * Shared static client with 60-second connect and read timeouts, used for the plain JSON
     * pushes and convertAndSendForCallback.
     */
    static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Built with newBuilder from the client OkHttpUtils returns, so it keeps that client's
     * settings and only its two timeouts are set to 60 seconds; used for the form pushes and the
     * remark-based pushes.
     */
    static OkHttpClient httpsClient = OkHttpUtils.getSslHttpsClient()
            .newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Runs on the scheduleTaskNotifyExecutor pool only when called through the Spring proxy; a
     * call from inside this class runs synchronously.
     */
    @Async("scheduleTaskNotifyExecutor")
    public void asyncNotice(ApisBusiTaskLog busiTaskLog){
        pushContentToUrl(busiTaskLog);
    }

    /**
     * Looks up the row still at push status "0" for this key and type and pushes it; when no row
     * matches, pushContentToUrl receives null and returns at once.
     */
    @Async("scheduleTaskNotifyExecutor")
    public void asyncNotice(String businessKey,String pushType){
        QueryWrapper<ApisBusiTaskLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("business_key",businessKey);
        queryWrapper.eq("push_type",pushType);
        queryWrapper.eq("push_status", "0");

        // MyBatis-Plus getOne with its default flag throws when more than one row matches, so key,
        // type and status "0" must pick at most one row.
        ApisBusiTaskLog apisBusiTaskLog = apisBusiTaskLogService.getOne(queryWrapper);

        pushContentToUrl(apisBusiTaskLog);
    }

    /**
     * Sends pushContent as a JSON POST to pushTargetUrl via convertAndSendForCallback and records
     * the HTTP outcome on the row.
     */
    public void pushContentToUrl(ApisBusiTaskLog busiTaskLog){
        if(ObjectUtil.isEmpty(busiTaskLog)){
            return;
        }

        // A missing URL is only logged here; the send below then throws inside the try, and the
        // catch records status 4.
        if(ObjectUtil.isEmpty(busiTaskLog.getPushTargetUrl())){
            log.warn("任务businessKey={},没有配置推送的URL",busiTaskLog.getBusinessKey());
        }

        boolean isUpdSuccess = false;

        try {
            // The row is saved as in progress before the send; if that save returns false the send
            // is skipped and the final save below is skipped too.
            busiTaskLog.setPushStatus("2");
            busiTaskLog.setPushStep((busiTaskLog.getPushStep()+1));
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);

            if(isUpdSuccess){
                    // Asking for Response.class returns the raw OkHttp response unclosed, which is
                    // why this method closes it itself.
                    Response resp = convertAndSendForCallback(busiTaskLog.getPushTargetUrl(),
                            busiTaskLog.getPushContent(),Response.class);
                    log.warn("异步回调响应：{}",resp);
                    // Only an HTTP 2xx reply counts as success; a null or non-2xx reply ends as
                    // status 4.
                    if (null != resp && resp.isSuccessful()) {
                        busiTaskLog.setPushStatus("1");
                    } else {
                        busiTaskLog.setPushStatus("4");
                    }
                    if(null != resp){
                        // The response summary is kept in errMsg on success as well as on failure.
                        busiTaskLog.setErrMsg(resp.toString());
                        resp.close();
                    }
                }
        }catch (Exception e){
            // A message longer than PUSH_ERR_MSG_LIMIT keeps only its first PUSH_ERR_MSG_LIMIT
            // characters; a null or shorter message is stored as it is.
            busiTaskLog.setPushStatus("4");
            busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                    &&e.getMessage().length()>ModelConstants.PUSH_ERR_MSG_LIMIT?e.getMessage().substring(0,ModelConstants.PUSH_ERR_MSG_LIMIT):e.getMessage());
            log.error("异步回调通知 error:",e);
        }
        // Writes the final status only for rows whose in-progress save succeeded, so a row that
        // failed to save is never half-updated.
        if (isUpdSuccess) {
            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }

    /**
     * Posts body as JSON: a String is sent unchanged, anything else is serialized with fastjson
     * first. When respType is Response the live response is returned and the caller must close it;
     * otherwise the body text is parsed into respType.
     */
    public <T> T convertAndSendForCallback(String url, Object body, Class<T> respType) {
        Date startDate = new Date();
        String requestBodyStr;
        try {

             if (body instanceof String) {
                 requestBodyStr = (String) body;
             } else {
                 requestBodyStr = JSON.toJSONString(body);
             }

            RequestBody requestBody = RequestBody.create(JSON_TYPE, requestBodyStr);
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            log.warn("请求报文：{}", requestBodyStr);

            // Uses the plain shared client, not httpsClient.
            Call call = client.newCall(request);

            Response response = call.execute();
            T resp = null;
            if (respType == Response.class) {
                resp = (T)response;
            }  else {
                // Reading the body as a string consumes it, so only the parsed object is available
                // afterwards.
                String responseBodyStr = response.body().string();
                log.warn("响应报文：{}", responseBodyStr);


                resp = JSON.parseObject(responseBodyStr, respType);
            }
            return resp;
        } catch (Exception e) {
            log.error("=============call api error :{}", url);
            throw new RuntimeException(e);
        } finally {
            log.warn("推送用时:{}", (System.currentTimeMillis() - startDate.getTime()));
        }
    }

    /**
     * Sends a form-encoded POST over httpsClient; the form fields are built only for the
     * PAY_NOTIFY_CALLBACK task type, from pushContent parsed as PaymentNotifyToAgentDTO.
     */
    public void pushFormContentToUrl(ApisBusiTaskLog busiTaskLog,String taskType) {
        if (ObjectUtil.isEmpty(busiTaskLog)) {
            return;
        }

        if (ObjectUtil.isEmpty(busiTaskLog.getPushTargetUrl())) {
            log.warn("任务类型={}，任务businessKey={},没有配置推送的URL", busiTaskLog.getPushType(), busiTaskLog.getBusinessKey());
        }

        boolean isUpdSuccess = false;
        try {
            busiTaskLog.setPushStatus("2");
            busiTaskLog.setPushStep((busiTaskLog.getPushStep() + 1));
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);
            if (isUpdSuccess) {
                String requestString = null;
                FormBody requestBody = null;

                // taskType comes from the caller, not from the row, so the same row can be pushed
                // under different task types.
                if (ApisAutoTaskConstantsEnum.PAY_NOTIFY_CALLBACK.getValue().equals(taskType)){
                    // requestString is the re-serialized DTO and is used only for the log line
                    // below.
                    PaymentNotifyToAgentDTO paymentNotifyToAgentDTO = JSON.parseObject(busiTaskLog.getPushContent(),PaymentNotifyToAgentDTO.class);
                    //打印日志
                    requestString = JSON.toJSONString(paymentNotifyToAgentDTO);

                    //入参
                    requestBody = new FormBody.Builder()
                            .add("policyRef", paymentNotifyToAgentDTO.getPolicyRef())
                            .add("agencyCode",paymentNotifyToAgentDTO.getAgencyCode())
                            .add("totalPremium",paymentNotifyToAgentDTO.getTotalPremium())
                            .add("paymentMethod",paymentNotifyToAgentDTO.getPaymentMethod())
                            .add("notifyUrl",paymentNotifyToAgentDTO.getNotifyUrl())
                            .add("returnUrl",paymentNotifyToAgentDTO.getReturnUrl())
                            .add("paymentGatewaySn",paymentNotifyToAgentDTO.getPaymentGatewaySn())
                            .add("payTime",paymentNotifyToAgentDTO.getPayTime())
                            .add("tradeStatus",paymentNotifyToAgentDTO.getTradeStatus())
                            .add("msg",paymentNotifyToAgentDTO.getMsg())
                            .add("sign", paymentNotifyToAgentDTO.getSign())
                            .build();
                }

                Request req = new Request.Builder()
                        .url(busiTaskLog.getPushTargetUrl())
                        .post(requestBody)
                        .build();
                log.warn("支付异步回调请求：{}",requestString);
                // try-with-resources closes the response once status and errMsg are set, on
                // success and failure alike.
                try (Response resp = httpsClient.newCall(req).execute()) {
                    log.warn("支付异步回调响应：{}",resp.toString());
                    if (resp.isSuccessful()) {
                        log.warn("notify回调执行成功");
                        busiTaskLog.setPushStatus("1");
                    } else {
                        log.warn("notify回调执行失败");
                        busiTaskLog.setPushStatus("4");
                    }
                    // errMsg takes OkHttp's response summary (protocol, code, message, URL)
                    // whether the call succeeded or not.
                    busiTaskLog.setErrMsg(resp.toString());
                }
            }
        } catch (Exception e) {
            busiTaskLog.setPushStatus("4");
            busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                    && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) : e.getMessage());
            log.error("异步回调通知 error:", e);
        }
        if (isUpdSuccess) {
            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }

    /**
        * 推送关键项信息
        * @param busiTaskLog
        * @param taskType
        */
    public void pushExaminatHealthInfo(ApisBusiTaskLog busiTaskLog,String taskType){
        // Makes no HTTP call: for the examinatHealthInfo task type it sets every exam log of the
        // policy in businessKey, except those with status "4", back to status "3" with retryCount
        // 1, then marks this row 1.
        if(ObjectUtil.isEmpty(busiTaskLog)){
            return;
        }
        boolean isUpdSuccess = false;

        try {
            busiTaskLog.setPushStatus("2");
            busiTaskLog.setPushStep((busiTaskLog.getPushStep()+1));
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);

            if(isUpdSuccess){
                if (EXAMINAT_HEALTH_INFO.equals(taskType)) {
                    QueryWrapper queryWrapper = new QueryWrapper();
                    queryWrapper.eq("policy_no", busiTaskLog.getBusinessKey());
                    // Rows with status "4" are left untouched; every other status, "3" included,
                    // is rewritten.
                    queryWrapper.notIn("status", new Object[]{"4"});
                    List<ApisBusiPhyexamTaskLog> apisBusiPhyexamTaskLogs = apisBusiPhyexamTaskLogMapper.selectList(queryWrapper);

                    //重新推送
                    apisBusiPhyexamTaskLogs.forEach(taskLog -> {
                        // Each row is updated on its own, so a failure part way leaves the earlier
                        // rows already changed and the catch records status 4.
                        taskLog.setStatus("3");
                        taskLog.setRetryCount(1);
                        apisBusiPhyexamTaskLogMapper.updateById(taskLog);
                    });
                }
                // Reached only when the in-progress save succeeded and no exception occurred,
                // whatever taskType was.
                busiTaskLog.setPushStatus("1");
            }
        } catch (Exception e){
            busiTaskLog.setPushStatus("4");
            busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                    &&e.getMessage().length()>ModelConstants.PUSH_ERR_MSG_LIMIT?e.getMessage().substring(0,ModelConstants.PUSH_ERR_MSG_LIMIT):e.getMessage());
            log.error("升级错误 error:",e);
        }
        if(isUpdSuccess){
            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }

    /**
     * 支付成功后,通知销管
     */
    public void payNotifyToSales(ApisBusiChannelInstallmentOrder apisBusiChannelInstallmentOrder)throws ApisBusinessException{

        PayNotifyRequest payNotifyRequest = new PayNotifyRequest();
        // Builds a one-element notification for the installment just paid: policy number, pay
        // time, current premium and current pay number.
        payNotifyRequest.setRequestHead(RequestHeadDTO.initRequestHead());

        PayNotifyDTO payNotifyDTO = new PayNotifyDTO();
        payNotifyDTO.setPolicyNo(apisBusiChannelInstallmentOrder.getPolicyNo());
        // payTime is a LocalDateTime read in the server's default zone; a null payTime throws
        // before any call is made.
        payNotifyDTO.setPayDate(Date.from(apisBusiChannelInstallmentOrder.getPayTime().atZone(ZoneId.systemDefault()).toInstant()));
        payNotifyDTO.setPayFee(apisBusiChannelInstallmentOrder.getCurrentPremium());
        payNotifyDTO.setPayNo(apisBusiChannelInstallmentOrder.getCurrentPayNo());

        List<PayNotifyDTO> payNotifyList = new ArrayList<>();
        payNotifyList.add(payNotifyDTO);
        payNotifyRequest.setRequestBody(payNotifyList);

        //接口通知
        PayNotifyResponse payNotifyResponse = coreInsureApi.payNotifyToSales(payNotifyRequest);

        // An empty reply becomes ERR_C10006.
        if(ObjectUtil.isEmpty(payNotifyResponse)){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
        // A reply whose code equals ERR_C10002's key is accepted. Any other code throws with
        // errorMsg when present, else with the head's app message and code; with neither present
        // the method returns normally.
        if(!ChannelErrorCodeEnum.ERR_C10002.getKey().equals(payNotifyResponse.getCode())){
            if(ObjectUtil.isNotEmpty(payNotifyResponse.getErrorMsg())){
                throw new ApisBusinessException(payNotifyResponse.getErrorMsg(),payNotifyResponse.getCode());
            }
            if(ObjectUtil.isNotEmpty(payNotifyResponse.getHead())){
                throw new ApisBusinessException(payNotifyResponse.getHead().getAppMessage(),payNotifyResponse.getHead().getAppCode());
            }
        }
    }

    /**
     * 支付成功后,通知销管
     */
    @Async("scheduleTaskNotifyExecutor")
    public void asyncPayNotifyToSales(ApisBusiChannelInstallmentOrder apisBusiChannelInstallmentOrder)throws ApisBusinessException{

        // Failures are not thrown to the async caller; both catch branches save a new task row
        // instead.
        try {
            payNotifyToSales(apisBusiChannelInstallmentOrder);
        } catch (ApisBusinessException e) {
            // The new row has business key "policyNo-currentPayNo", e.g. "P100-2" for policy P100
            // and pay number 2, pushStep 1 and status 4; no URL or content is stored on it.
            saveTaskInfo(ApisAutoTaskConstantsEnum.DEBITNOTE_TO_SALES.getValue(),
                    apisBusiChannelInstallmentOrder.getPolicyNo()+"-"+apisBusiChannelInstallmentOrder.getCurrentPayNo(),
                    1, e.getMessage(),"4");
            log.error("分期付款通知销管定时任务出错，添加到推送任务中",e);
        } catch (Exception e) {
            saveTaskInfo(ApisAutoTaskConstantsEnum.DEBITNOTE_TO_SALES.getValue(),
                    apisBusiChannelInstallmentOrder.getPolicyNo()+"-"+apisBusiChannelInstallmentOrder.getCurrentPayNo(),
                    1, e.getMessage(),"4");
            log.error("分期付款通知销管定时任务出错，添加到推送任务中",e);
        }
    }

    /**
     * Sends pushContent as a JSON POST over the plain client; otherwise it follows the same
     * in-progress, send, final-save sequence as pushContentToUrl.
     */
    public void pushJsonToUrl(ApisBusiTaskLog busiTaskLog) {
        if (ObjectUtil.isEmpty(busiTaskLog)) {
            return;
        }

        if (ObjectUtil.isEmpty(busiTaskLog.getPushTargetUrl())) {
            log.warn("任务类型={}，任务businessKey={},没有配置推送的URL", busiTaskLog.getPushType(), busiTaskLog.getBusinessKey());
        }

        boolean isUpdSuccess = false;

        try {
            busiTaskLog.setPushStatus("2");
            busiTaskLog.setPushStep((busiTaskLog.getPushStep() + 1));
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);

            if (isUpdSuccess) {
                log.warn("团险异步通知请求：{}", busiTaskLog.getPushContent());
                // The content goes out unchanged, so pushContent must already be the exact JSON
                // the receiver expects.
                RequestBody body = RequestBody.create(JSON_TYPE, busiTaskLog.getPushContent());
                Request request = new Request.Builder()
                        .header("Content-Type", CONTENT_TYPE_JSON)
                        .url(busiTaskLog.getPushTargetUrl())
                        .post(body)
                        .build();
                Call call = client.newCall(request);

                try (Response resp = call.execute()) {
                    log.warn("团险异步通知响应：{}", resp.toString());
                    if (resp.isSuccessful()) {
                        log.warn("notify回调执行成功");
                        busiTaskLog.setPushStatus("1");
                    } else {
                        log.warn("notify回调执行失败");
                        busiTaskLog.setPushStatus("4");
                    }
                    busiTaskLog.setErrMsg(resp.toString());
                }
            }
        } catch (Exception e) {
            busiTaskLog.setPushStatus("4");
            busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                    && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) : e.getMessage());
            log.error("异步回调通知 error:", e);
        }
        if (isUpdSuccess) {
            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }

    /**
     * Builds and saves a fresh task row carrying only type, key, step, error text, status and the
     * current time.
     */
    private void saveTaskInfo(String pushType, String businessKey,  Integer pushStep, String errMsg,String pushStatus){
        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
        apisBusiTaskLog.setPushType(pushType);
        apisBusiTaskLog.setBusinessKey(businessKey);
        apisBusiTaskLog.setPushStep(pushStep);
        apisBusiTaskLog.setErrMsg(errMsg);
        apisBusiTaskLog.setPushStatus(pushStatus);
        apisBusiTaskLog.setLastPushTime(LocalDateTime.now());
        apisBusiTaskLogService.saveTaskInfo(apisBusiTaskLog);
    }

    /**
     * Replays a stored policy cancel request: pushContent is parsed as PolicySubmitRequest,
     * wrapped in a StanderRequest and passed to dataCompletionUtil.doPolicyCancelExecute.
     */
    public void doPolicyCancelAsyncConfirmExecute(ApisBusiTaskLog busiTaskLog) {
        if (ObjectUtil.isEmpty(busiTaskLog)) {
            return;
        }

        boolean isInvalid = false;

        // Empty content ends the task as status 5 at once, without raising pushStep or setting
        // lastPushTime.
        if (ObjectUtil.isEmpty(busiTaskLog.getPushContent())) {
            log.warn("任务businessKey={},没有要推送的请求信息", busiTaskLog.getBusinessKey());
            isInvalid = true;
        }

        if (isInvalid) {
            busiTaskLog.setPushStatus("5");
            apisBusiTaskLogService.updateById(busiTaskLog);
            return;
        }

        boolean isUpdSuccess = false;

        // An exception from the in-progress save is only logged; isUpdSuccess stays false and
        // nothing is sent or saved again.
        try {
            busiTaskLog.setPushStatus("2");
            busiTaskLog.setPushStep((busiTaskLog.getPushStep() + 1));
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);
        } catch (Exception e) {
            log.error("更新taskLog任务状态出错：", e);
        }

        if (isUpdSuccess) {
            try {
                PolicySubmitRequest policySubmitRequest = JSON.parseObject(busiTaskLog.getPushContent(),
                        PolicySubmitRequest.class);

                StanderRequest request = StanderRequest.builder().policySubmitRequest(policySubmitRequest)
                            .build();
                StanderResponse response = dataCompletionUtil.doPolicyCancelExecute(request);

                // Any normal return counts as success; the serialized response, cut to
                // PUSH_ERR_MSG_LIMIT, is kept in errMsg for later reading.
                busiTaskLog.setPushStatus("1");
                String responseTxt = JSON.toJSONString(response);
                busiTaskLog.setErrMsg(responseTxt.length() > ModelConstants.PUSH_ERR_MSG_LIMIT ?
                        responseTxt.substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) : responseTxt);
            } catch (ApisBusinessException e) {
                // Business errors end as 4 like any other failure but are not logged here; other
                // exceptions are logged and also end as 4.
                busiTaskLog.setPushStatus("4");
                busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                        && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT
                        ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) :
                        e.getMessage());
            } catch (Exception e) {
                log.error("异步发送退保确认请求 error:", e);
                busiTaskLog.setPushStatus("4");
                busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                        && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT
                        ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) :
                        e.getMessage());
            }

            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }


    /**
     * pushContent holds a whole StanderRequest. Current policy details are fetched first and
     * copied into the endorse request, together with the policy's end date as the endorsement end
     * date, and then the async endorse pricing call is made.
     */
    public void doPolicyCancelAsyncEndorsePriceExecute(ApisBusiTaskLog busiTaskLog) {
        if (ObjectUtil.isEmpty(busiTaskLog)) {
            return;
        }

        boolean isInvalid = false;

        if (ObjectUtil.isEmpty(busiTaskLog.getPushContent())) {
            log.warn("任务businessKey={},没有要推送的请求信息", busiTaskLog.getBusinessKey());
            isInvalid = true;
        }

        if (isInvalid) {
            busiTaskLog.setPushStatus("5");
            apisBusiTaskLogService.updateById(busiTaskLog);
            return;
        }

        boolean isUpdSuccess = false;

        try {
            busiTaskLog.setPushStatus("2");
            busiTaskLog.setPushStep((busiTaskLog.getPushStep() + 1));
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);
        } catch (Exception e) {
            log.error("更新taskLog任务状态出错：", e);
        }

        if (isUpdSuccess) {
            try {
                // The request must carry endorseServiceRequest with a requestBody and a main; a
                // missing part throws and ends as status 4.
                StanderRequest request = JSON.parseObject(busiTaskLog.getPushContent(),
                        StanderRequest.class);
                PolicyDTO policyDTO = dataCompletionUtil.executePolicyDetails(request);
                // The fetched policy and its end date replace whatever the stored request held, so
                // every retry prices against current data.
                request.getEndorseServiceRequest().getRequestBody().setPolicyDTO(policyDTO);
                request.getEndorseServiceRequest().getRequestBody().getMain().setEndDate(
                        policyDTO.getMain().getEndDate()
                );
                StanderResponse response = dataCompletionUtil.doPolicyCancelAsyncEndorsePrice(request);

                busiTaskLog.setPushStatus("1");
                String responseTxt = JSON.toJSONString(response);
                busiTaskLog.setErrMsg(responseTxt.length() > ModelConstants.PUSH_ERR_MSG_LIMIT ?
                        responseTxt.substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) : responseTxt);
            } catch (ApisBusinessException e) {
                // Error codes ERR_C10127 and ERR_C10025 end the task as 5 and any other business
                // error as 4.
                if(ChannelErrorCodeEnum.ERR_C10127.getKey().equals(e.getErrorCode())
                        ||ChannelErrorCodeEnum.ERR_C10025.getKey().equals(e.getErrorCode())){
                    busiTaskLog.setPushStatus("5");
                    busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                            && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT
                            ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) :
                            e.getMessage());
                }else {
                    busiTaskLog.setPushStatus("4");
                    busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                            && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT
                            ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) :
                            e.getMessage());
                }
            } catch (Exception e) {
                log.error("异步发送退保确认请求 error:", e);
                busiTaskLog.setPushStatus("4");
                busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                        && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT
                        ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) :
                        e.getMessage());
            }

            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }

    /**
     * Pushes policy or endorsement status to the address in pushTargetUrl over httpsClient; the
     * remark chooses the format: "1" sends a form, "2" sends pushContent as JSON.
     */
    public void pushPolicyStatusIyunBao(ApisBusiTaskLog busiTaskLog) {
        if (ObjectUtil.isEmpty(busiTaskLog)) {
            return;
        }

        boolean isInvalid = false;

        if (ObjectUtil.isEmpty(busiTaskLog.getPushContent())) {
            log.warn("任务businessKey={},没有要推送的请求信息", busiTaskLog.getBusinessKey());
            isInvalid = true;
        }

        if (isInvalid) {
            busiTaskLog.setPushStatus("5");
            apisBusiTaskLogService.updateById(busiTaskLog);
            return;
        }

        boolean isUpdSuccess = false;

        try {
            busiTaskLog.setPushStatus("2");
            busiTaskLog.setPushStep((busiTaskLog.getPushStep() + 1));
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);
        } catch (Exception e) {
            log.error("更新taskLog任务状态出错：", e);
        }

        if (isUpdSuccess) {
            try {
                // For remark "1" pushContent is parsed as EmpUwresultMsgDTO and turned into form
                // fields.
                if ("1".equals(busiTaskLog.getRemark())) {
                    EmpUwresultMsgDTO empUwresultMsgDTO = JSON.parseObject(busiTaskLog.getPushContent(), EmpUwresultMsgDTO.class);

                    FormBody requestBody = null;

                    // Type "1" sends five fields; any other type also sends endorseNo, applyNo and
                    // adjustmentPremium. A null totalPremium or adjustmentPremium throws on
                    // toString and ends as status 4.
                    if ("1".equals(empUwresultMsgDTO.getType())) {
                        requestBody = new FormBody.Builder()
                                .add("totalPremium", empUwresultMsgDTO.getTotalPremium().toString())
                                .add("agencyCode", empUwresultMsgDTO.getAgencyCode())
                                .add("type", empUwresultMsgDTO.getType())
                                .add("policyRef", empUwresultMsgDTO.getPolicyRef())
                                .add("status", empUwresultMsgDTO.getStatus())
                                .build();
                    } else {
                        requestBody = new FormBody.Builder()
                                .add("totalPremium", empUwresultMsgDTO.getTotalPremium().toString())
                                .add("agencyCode", empUwresultMsgDTO.getAgencyCode())
                                .add("endorseNo", empUwresultMsgDTO.getEndorseNo())
                                .add("applyNo", empUwresultMsgDTO.getApplyNo())
                                .add("type", empUwresultMsgDTO.getType())
                                .add("policyRef", empUwresultMsgDTO.getPolicyRef())
                                .add("status", empUwresultMsgDTO.getStatus())
                                .add("adjustmentPremium", empUwresultMsgDTO.getAdjustmentPremium().toString())
                                .build();
                    }

                    Request req = new Request.Builder()
                            .url(busiTaskLog.getPushTargetUrl())
                            .post(requestBody)
                            .build();


                    // This response is closed by hand a few lines down rather than by
                    // try-with-resources.
                    Response resp = httpsClient.newCall(req).execute();

                    if (resp != null && resp.isSuccessful()) {
                        busiTaskLog.setPushStatus("1");
                    } else {
                        busiTaskLog.setPushStatus("4");
                    }

                    // Serialized with fastjson before close, and stored in errMsg cut to
                    // PUSH_ERR_MSG_LIMIT.
                    String responseTxt = JSON.toJSONString(resp);
                    resp.close();
                    busiTaskLog.setErrMsg(responseTxt.length() > ModelConstants.PUSH_ERR_MSG_LIMIT ? responseTxt.substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) : responseTxt);
                } else if ("2".equals(busiTaskLog.getRemark())) {
                    RequestBody body = RequestBody.create(JSON_TYPE, busiTaskLog.getPushContent());
                    Request request = new Request.Builder()
                            .header("Content-Type", CONTENT_TYPE_JSON)
                            .url(busiTaskLog.getPushTargetUrl())
                            .post(body)
                            .build();

                    try (Response resp = httpsClient.newCall(request).execute()) {
                        if (resp.isSuccessful()) {
                            busiTaskLog.setPushStatus("1");
                        } else {
                            busiTaskLog.setPushStatus("4");
                        }
                    }
                }
            } catch (Exception e) {
                log.error("保批单生效通知i云保 error:", e);
                busiTaskLog.setPushStatus("4");
                busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                        && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT
                        ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) :
                        e.getMessage());
            }

            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }

    /**
     * Template for one attempt. A null row is ignored; a failed predicate ends as 5 without
     * raising the step. Otherwise the row is saved as in progress and the task runs. doTask must
     * set the success status itself, since this method only sets 4 on an exception.
     */
    public void commonDoTask(ApisBusiTaskLog busiTaskLog, TaskBusinessFunction taskBusinessFunction,
                                                Predicate<ApisBusiTaskLog> predicate, BiConsumer<ApisBusiTaskLog, Exception> exceptionHandleConsumer) {
        if (ObjectUtil.isEmpty(busiTaskLog)) {
            return;
        }
        
        boolean isValid = true;
        
        // A null predicate means the row is always valid.
        if (null != predicate) {
            isValid = predicate.test(busiTaskLog);
        }

        if (!isValid) {
            busiTaskLog.setPushStatus("5");
            apisBusiTaskLogService.updateById(busiTaskLog);
            return;
        }

        boolean isUpdSuccess = false;

        // If this save throws or returns false, the task is not run and the row is not saved
        // again.
        try {
            busiTaskLog.setPushStatus("2");
            busiTaskLog.setPushStep((busiTaskLog.getPushStep() + 1));
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);
        } catch (Exception e) {
            log.error("更新taskLog任务状态出错：", e);
        }

        if (isUpdSuccess) {
            try {
                // The task receives the same row object, so any status, errMsg or content it sets
                // is saved by the update below.
                taskBusinessFunction.doTask(busiTaskLog);
            } catch (Exception e) {
                log.error("任务类型={}，任务businessKey={}执行出错:", busiTaskLog.getPushType(), busiTaskLog.getBusinessKey(), e);
                // The handler runs before status 4 is set, and it sees pushStep already raised for
                // this attempt, e.g. 3 on the third try.
                if (null != exceptionHandleConsumer) {
                    exceptionHandleConsumer.accept(busiTaskLog, e);
                }
                // Status 4 and the cut message overwrite whatever the handler or the task set on
                // the row.
                busiTaskLog.setPushStatus("4");
                busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                        && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT
                        ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) :
                        e.getMessage());
            }

            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }

    /**
     * Shared check that fails, and logs, when the row has no content to send.
     */
    private static Predicate<ApisBusiTaskLog> pushContentNotEmptyPredicate = busiTaskLog-> {
        boolean isValid = true;
        if (ObjectUtil.isEmpty(busiTaskLog.getPushContent())) {
            log.warn("任务businessKey={},没有要推送的请求信息", busiTaskLog.getBusinessKey());
            isValid = false;
        }

        return isValid;
    };

    /**
     * Shared check that fails, and logs, when the row has no target URL; combined with the content
     * check through Predicate.and.
     */
    private static Predicate<ApisBusiTaskLog> pushTargetUrlNotEmptyPredicate = busiTaskLog-> {
        boolean isValid = true;

        if (ObjectUtil.isEmpty(busiTaskLog.getPushTargetUrl())) {
            log.warn("任务businessKey={},没有要推送的请求地址", busiTaskLog.getBusinessKey());
            isValid = false;
        }

        return isValid;
    };

    /**
     * Uses the content check and no exception handler, so an empty pushContent ends as 5 and a
     * thrown error ends as 4.
     */
    public void commonDoTask(ApisBusiTaskLog busiTaskLog, TaskBusinessFunction taskBusinessFunction) {
        commonDoTask(busiTaskLog, taskBusinessFunction, pushContentNotEmptyPredicate, null);
    }

    /**
     * Replays a stored endorse payment notification through
     * paymentServiceImpl.endorsePayNotifyCallBack inside commonDoTask; once pushStep reaches
     * maxPushTimes a failed attempt also sends a warning email.
     */
    public void doEndorsePaymentAsyncReturnEndorseNo(ApisBusiTaskLog busiTaskLog, int maxPushTimes) {
        commonDoTask(busiTaskLog, apisBusiTaskLog -> {
            try {
                // The lambda reads the captured busiTaskLog, which is the same object commonDoTask
                // passes in as apisBusiTaskLog.
                PaymentNotifyMessageRequestDTO request = JSON.parseObject(busiTaskLog.getPushContent(), PaymentNotifyMessageRequestDTO.class);

                Object callbackResult = paymentServiceImpl.endorsePayNotifyCallBack(request);

                // Success is set here because commonDoTask never sets status 1; errMsg is replaced
                // only when the callback returns a non-empty result.
                busiTaskLog.setPushStatus("1");

                if (ObjectUtil.isNotEmpty(callbackResult)) {
                    String responseTxt = JSON.toJSONString(callbackResult);
                    busiTaskLog.setErrMsg(responseTxt.length() > ModelConstants.PUSH_ERR_MSG_LIMIT ?
                            responseTxt.substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) : responseTxt);
                }
            } catch (Exception e) {
                // pushStep has already been raised for this attempt, so with maxPushTimes 3 the
                // warning goes out on the third failed attempt and on every later one.
                if (busiTaskLog.getPushStep() >= maxPushTimes) {
                    QueryWrapper<ApisBusiCorrectOrder> apisBusiCorrectOrderQueryWrapper = new QueryWrapper<>();
                    apisBusiCorrectOrderQueryWrapper.eq("business_key", busiTaskLog.getBusinessKey());
                    // The warning carries the correction order with the same business key, and the
                    // error code only for ApisBusinessException (empty otherwise).
                    ApisBusiCorrectOrder apisBusiCorrectOrder = apisBusiCorrectOrderService.getOne(apisBusiCorrectOrderQueryWrapper);
                    warnSendService.convertSaveWarnSendEmail("/endorsePaymentCallAsyncReturn",
                            apisBusiCorrectOrder, (e instanceof ApisBusinessException)? ((ApisBusinessException)e).getErrorCode():"",
                            e.getMessage());
                }
                if (e instanceof ApisBusinessException) {
                    busiTaskLog.setPushStatus("4");
                    busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                            && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT
                            ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) :
                            e.getMessage());
                } else {
                    // Other exceptions go back to commonDoTask, which logs them and also records
                    // status 4 with the cut message.
                    throw e;
                }
            }
        });
    }

    /**
     * Builds one HTML table of failed tasks, one row per log showing task type and pushStep, puts
     * it into the taskLogFailEmail warn rule's template, saves a send log and sends the email.
     */
    public void doTaskLogFailEmail(List<ApisBusiTaskLog> apisBusiTaskLogs){
    	QueryWrapper<ApisBusiWarnRule> queryWrapper = new QueryWrapper<>();
        // The rule supplies the subject, body template and To/Cc lists; getOne expects at most one
        // rule with this code.
        queryWrapper.eq("rule_code", "taskLogFailEmail");
        ApisBusiWarnRule rules = apisBusiWarnRuleService.getOne(queryWrapper);
        StringBuilder content = new StringBuilder();
        //查询公共信息代码保存 TaskType
        Map<String, String> map =new HashMap<>(16);
        // The non-null fields of this entity become the where clause: code "TaskType", not
        // deleted, valid; each row maps a task type value to its description.
        ApisChannelCode apisChannelCode = new ApisChannelCode();
        apisChannelCode.setCode("TaskType");
        apisChannelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
        apisChannelCode.setValidFlag(true);
        QueryWrapper taskTypeQueryWrapper = new QueryWrapper(apisChannelCode);
        List<ApisChannelCode> list = apisChannelCodeService.list(taskTypeQueryWrapper);
        if (ObjectUtil.isNotEmpty(list)) {
    		// Duplicate values overwrite earlier ones, so the last description read wins.
    		for (ApisChannelCode channelCode : list) {
    			map.put(channelCode.getValue(), channelCode.getValueDesc());
			}
    	}
        // A type without a non-blank description is shown as its raw code, e.g. pushType "X" with
        // step 3 gives the row "<tr><td>X</td><td>3</td></tr>".
        apisBusiTaskLogs.forEach(apisBusiTaskLog ->{
        	content.append(EMAIL_HTML_TABLE_TR_TD);
        	content.append(StringUtils.isNotBlank(map.get(apisBusiTaskLog.getPushType()))
        			?map.get(apisBusiTaskLog.getPushType()):apisBusiTaskLog.getPushType());
        	content.append(EMAIL_HTML_TABLE_TD_TD);
        	content.append(apisBusiTaskLog.getPushStep());
        	content.append(EMAIL_HTML_TABLE_TD_TR);
        });
        // The row text is put in literally: a "$" or "\" in it is no group reference or escape.
        String contentText = rules.getEmailContentTpl().replace(EMAIL_REPLACE,content.toString());
        ApisBusiEmailSendLog sendLog = new ApisBusiEmailSendLog(rules.getEmailSubjectTpl(),
        		contentText, rules.getEmailToList(), rules.getEmailCcList());
        // The send log is saved with status 1 before the email itself is sent.
        sendLog.setSendStatus("1");
        sendLog.setSendStep(BusinessConstants.DAY_ADD_NUM);
		emailSendLogService.save(sendLog);
		//邮件信息打印
		log.warn("告警发送邮件，{}",JSON.toJSONString(sendLog));
		emailCommonUtil.sendEmailHtml(rules.getEmailSubjectTpl(), contentText,
            		rules.getEmailToList(), rules.getEmailCcList());
        log.warn("推送任务补偿后仍失败的邮件告警任务结束");
    }

    /**
     * Template for HTTP push tasks. If preFunc returns false the whole task is skipped, so the
     * pre-step must record any status itself. Otherwise commonDoTask runs requestFunc and lets the
     * response handler set the status. It then closes an OkHttp Response and stores
     * resp.toString() as errMsg, replacing anything the handler wrote there.
     */
    public void commonPushContentToUrl(ApisBusiTaskLog busiTaskLog,
                                       Function<ApisBusiTaskLog, Boolean> preFunc,
                                       Function<ApisBusiTaskLog, Object> requestFunc,
                                       BiConsumer<ApisBusiTaskLog, Object> responseHandleConsumer,
                                       Predicate<ApisBusiTaskLog> predicate,
                                       BiConsumer<ApisBusiTaskLog, Exception> exceptionHandleConsumer) {
        // A null preFunc lets every row through to commonDoTask.
        boolean isContinue = true;
        if (null != preFunc) {
            isContinue = preFunc.apply(busiTaskLog);
        }
        if (isContinue) {
            // The request step runs inside commonDoTask, so any exception it throws, such as the
            // wrapped IOException, ends the row as 4 and reaches exceptionHandleConsumer.
            commonDoTask(busiTaskLog, apisBusiTaskLog -> {
                Object resp = requestFunc.apply(apisBusiTaskLog);
                log.warn("任务类型={}，任务businessKey={}，响应结果：{}", apisBusiTaskLog.getPushType(),
                        apisBusiTaskLog.getBusinessKey(), resp.toString());
                // The handler runs before the response is closed, so it can still read the body,
                // as tianYuanResponseHandleFunc does.
                if (null != responseHandleConsumer) {
                    responseHandleConsumer.accept(apisBusiTaskLog, resp);
                }
                if (resp instanceof Response) {
                    ((Response) resp).close();
                }
                if(null != resp){
                    apisBusiTaskLog.setErrMsg(resp.toString());
                }
            }, predicate, exceptionHandleConsumer);
        }
    }

    /**
     * Shortcut with no pre-step and no exception handler.
     */
    public void commonPushContentToUrl(ApisBusiTaskLog busiTaskLog, Function<ApisBusiTaskLog, Object> requestFunc,
                                                          BiConsumer<ApisBusiTaskLog, Object> responseHandleConsumer,
                                                          Predicate<ApisBusiTaskLog> predicate) {
        commonPushContentToUrl(busiTaskLog, null, requestFunc, responseHandleConsumer, predicate, null);
    }

    /**
     * Posts pushContent as JSON over the plain client and returns the OkHttp Response unclosed;
     * commonPushContentToUrl closes it after the response handler.
     */
    private static Function<ApisBusiTaskLog, Object> pushContentToUrlRequestFunc = apisBusiTaskLog-> {
        RequestBody body = RequestBody.create(JSON_TYPE, apisBusiTaskLog.getPushContent());
        Request request = new Request.Builder()
                .header("Content-Type", CONTENT_TYPE_JSON)
                .url(apisBusiTaskLog.getPushTargetUrl())
                .post(body)
                .build();
        Call call = client.newCall(request);

        // The IOException is wrapped because Function cannot throw checked exceptions;
        // commonDoTask catches the RuntimeException and records status 4.
        try {
            return call.execute();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    };

    /**
     * Success needs both an HTTP 2xx reply and errorCode "0" in the JSON body; anything else ends
     * as 4. A result that is not an OkHttp Response leaves the status unchanged.
     */
    private static BiConsumer<ApisBusiTaskLog, Object> tianYuanResponseHandleFunc= (taskLog, res) -> {
        if (res instanceof Response) {
            Response resp = (Response) res;
            if (null != resp && resp.isSuccessful()) {
                // 解析响应体而非 Response 对象的描述文本
                TianYuanResponse response;
                try {
                    // Reads and consumes the body, so it has to run before commonPushContentToUrl
                    // closes the response.
                    response = JSON.parseObject(resp.body().string(), TianYuanResponse.class);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                if (null != response && "0".equals(response.getErrorCode())) {
                    log.warn("任务类型={}，任务businessKey={}执行成功", taskLog.getPushType(), taskLog.getBusinessKey());
                    taskLog.setPushStatus("1");
                } else {
                    log.warn("任务类型={}，任务businessKey={}执行失败", taskLog.getPushType(), taskLog.getBusinessKey());
                    taskLog.setPushStatus("4");
                }
            } else {
                log.warn("任务类型={}，任务businessKey={}执行失败", taskLog.getPushType(), taskLog.getBusinessKey());
                taskLog.setPushStatus("4");
            }
        }
    };

    /**
     * 天元-推送保单信息
     * @param busiTaskLog
     */
    public void pushPolicyInfoToTianYuanAfterPayment(ApisBusiTaskLog busiTaskLog, int failWarnTimes) {
        // The pre-step builds the payload on the first run, signs the URL and saves the row. If it
        // throws, the task is not sent: status 4 is set, pushStep raised and the row saved here,
        // because commonDoTask never runs and would not do it.
        commonPushContentToUrl(busiTaskLog, taskLog -> {
            boolean isContinue = true;

            try {
                // The signed URL is saved back to pushTargetUrl, so the content and URL checks
                // below see the values this step produced.
                dataCompleteTianYuanPolicyPushRequest(taskLog);
            } catch (Exception e) {
                isContinue = false;
                log.error(e.getMessage());

                taskLog.setPushStatus("4");
                taskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                        && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT
                        ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) :
                        e.getMessage());
                taskLog.setPushStep((taskLog.getPushStep()+1));
                apisBusiTaskLogService.updateById(taskLog);
            }

            return isContinue;
        }, pushContentToUrlRequestFunc, tianYuanResponseHandleFunc, pushContentNotEmptyPredicate.and(pushTargetUrlNotEmptyPredicate),
        (apisBusiTaskLog, e) -> {
            // Runs only for exceptions thrown while sending or handling the reply, not for a
            // non-2xx reply or a non-zero errorCode. The order looked up is the one for the policy
            // number before the first comma in remark.
            if (apisBusiTaskLog.getPushStep() >= failWarnTimes) {
                QueryWrapper<ApisBusiChannelOrder> apisBusiChannelOrderQueryWrapper = new QueryWrapper();
                apisBusiChannelOrderQueryWrapper.eq("policy_no", apisBusiTaskLog.getRemark().split(",")[0]);
                ApisBusiChannelOrder apisBusiChannelOrder = apisBusiChannelOrderService.getOne(apisBusiChannelOrderQueryWrapper);
                warnSendService.convertSaveWarnSendEmail("/pushPolicyInfoToTianYuan",
                        apisBusiChannelOrder, (e instanceof ApisBusinessException)?
                                ((ApisBusinessException)e).getErrorCode():"",
                        e.getMessage());
            }
        });
    }

    /**
     * 天元-推送保单下载地址
     * @param busiTaskLog
     */
    public void pushDownloadUrlToTianYuanAfterPayment(ApisBusiTaskLog busiTaskLog, int failWarnTimes) {
        // Same flow as the policy push, but the pre-step fills pushContent with the policy's
        // e-policy download URL instead of policy details.
        commonPushContentToUrl(busiTaskLog, taskLog -> {
            boolean isContinue = true;

            try {
                dataCompleteTianYuanDownloadUrlRequest(taskLog);
            } catch (Exception e) {
                isContinue = false;
                log.error(e.getMessage());

                taskLog.setPushStatus("4");
                taskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                        && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT
                        ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) :
                        e.getMessage());
                // Raised here because returning false skips commonDoTask, which would otherwise
                // raise it.
                taskLog.setPushStep((taskLog.getPushStep()+1));
                apisBusiTaskLogService.updateById(taskLog);
            }

            return isContinue;
        }, pushContentToUrlRequestFunc, tianYuanResponseHandleFunc, pushContentNotEmptyPredicate.and(pushTargetUrlNotEmptyPredicate),
                (apisBusiTaskLog, e) -> {
                    // Same warning rule as the policy push, sent under the
                    // "/pushDownloadUrlToTianYuan" key.
                    if (apisBusiTaskLog.getPushStep() >= failWarnTimes) {
                        QueryWrapper<ApisBusiChannelOrder> apisBusiChannelOrderQueryWrapper = new QueryWrapper();
                        apisBusiChannelOrderQueryWrapper.eq("policy_no", apisBusiTaskLog.getRemark().split(",")[0]);
                        ApisBusiChannelOrder apisBusiChannelOrder = apisBusiChannelOrderService.getOne(apisBusiChannelOrderQueryWrapper);
                        warnSendService.convertSaveWarnSendEmail("/pushDownloadUrlToTianYuan",
                                apisBusiChannelOrder, (e instanceof ApisBusinessException)?
                                        ((ApisBusinessException)e).getErrorCode():"",
                                e.getMessage());
                    }
                });
    }

    /**
     * Builds the TianYuanRequest JSON from the policy named in remark, but only when pushContent
     * is still blank, so later retries reuse the stored content. The URL is signed and the row
     * saved on every call.
     */
    private void dataCompleteTianYuanPolicyPushRequest(ApisBusiTaskLog busiTaskLog)
            throws ApisBusinessException {
        if (StrUtil.isBlank(busiTaskLog.getPushContent()) && StrUtil.isNotBlank(busiTaskLog.getRemark())) {
            //PushContent为空，即未补齐过才需要补齐，并记录日志
            String policyNo = null;
            String userCode = null;

            // remark must be "policyNo,userCode", e.g. "P100,U7" gives policy P100 and user U7; a
            // remark without a comma throws at index 1 and the pre-step records status 4.
            String[] policyNoAndUserCodeArr = busiTaskLog.getRemark().split(",");
            policyNo = policyNoAndUserCodeArr[0];
            userCode =policyNoAndUserCodeArr[1];

            PolicyDTO policyDTO = dataCompletionUtil.getPolicyDetail(StanderRequest.builder().header(StanderHeader.builder().userCode
                    (userCode).build()).build(), policyNo, false);
            TianYuanRequest tianYuanRequest = TianYuanRequest.builder().build();

            MainDTO main = policyDTO.getMain();
            String inRemark = main.getInRemark();
            // When the policy has no inRemark, the one stored on the channel order extension for
            // the policy is used instead.
            if (StrUtil.isBlank(inRemark)) {
                ApisBusiChannelOrderExt apisBusiChannelOrderExt;
                apisBusiChannelOrderExt = apisBusiChannelOrderExtService.getOrderExtByPolicyNo(policyNo);
                if (ObjectUtil.isNotEmpty(apisBusiChannelOrderExt)) {
                    inRemark = apisBusiChannelOrderExt.getInRemark();
                }
            }
            String productId = null;
            String userId = null;
            if (StrUtil.isNotBlank(inRemark)) {
                // inRemark is read as comma-separated key=value pairs, e.g.
                // "productid=A1,userid=B2" gives product A1 and user B2; Guava's splitter throws
                // on a pair without "=" or on a repeated key.
                Map<String, String> agencyMap = Splitter.on(",").withKeyValueSeparator("=").split(inRemark);
                if (ObjectUtil.isNotEmpty(agencyMap)) {
                    productId = agencyMap.get("productid");
                    userId = agencyMap.get("userid");
                }
            }
            tianYuanRequest.setProductID(productId);

            //唯一订单号
            tianYuanRequest.setOrderNo(null);
            //支付单号
            tianYuanRequest.setTransactionNo(null);
            tianYuanRequest.setPolicyNo(main.getPolicyNo());
            // Title and scheme come from the first coverage item only.
            List<ItemMainDTO> itemMainDTOList = policyDTO.getCoverage().getItemList();
            if (ObjectUtil.isNotEmpty(itemMainDTOList)) {
                tianYuanRequest.setTitle(itemMainDTOList.get(0).getGoodsName());
                tianYuanRequest.setSchemeCode(itemMainDTOList.get(0).getPlanCode());
                tianYuanRequest.setSchemeName(itemMainDTOList.get(0).getPlanName());
            }
            tianYuanRequest.setInsuranceCode(main.getRiskCode());
            tianYuanRequest.setInsuranceName(main.getRiskName());
            // Holder name, ID and insurance type come from the first appliClient entry; the type
            // code is mapped through insuranceTypeMap and becomes null when unmapped.
            tianYuanRequest.setInsuredName(policyDTO.getAppliClient().get(0).getInsuredName());
            tianYuanRequest.setInsuredIDCard(policyDTO.getAppliClient().get(0).getIdentifyNumber());
            String insuranceType = ApisDataDictionaryConstants.insuranceTypeMap.get(policyDTO.getAppliClient().get(0).getInsuredType());
            tianYuanRequest.setInsuranceType(insuranceType);

            List<ItemMainDTO> itemList = policyDTO.getCoverage().getItemList();
            // Counts the insured across all items, e.g. items with two and one insured give 3, and
            // joins their names and ID numbers with commas in the same order.
            int insNum = 0;
            if (ObjectUtil.isNotEmpty(itemList)) {
                List<String> nameList = new ArrayList<>();
                List<String> idNoList = new ArrayList<>();
                for (ItemMainDTO item : itemList) {
                    List<InsuredIdvDTO> insuredList = item.getInsuredIdvList();
                    for (InsuredIdvDTO insured : insuredList) {
                        nameList.add(insured.getInsuredName());
                        idNoList.add(insured.getIdentifyNumber());
                        insNum++;
                    }
                }
                if (ObjectUtil.isNotEmpty(nameList)) {
                    tianYuanRequest.setInsuredPersonName(CollectionUtil.join(nameList, ","));
                }
                if (ObjectUtil.isNotEmpty(idNoList)) {
                    tianYuanRequest.setInsuredPersonIDCard(CollectionUtil.join(idNoList, ","));
                }
            }
            tianYuanRequest.setInsuredPersonNumber(insNum);
            tianYuanRequest.setState("已完结");
            // Portion count comes from the first item, and stays 0 when there are no items.
            int rationCount = 0;
            if (ObjectUtil.isNotEmpty(policyDTO.getCoverage().getItemList())) {
                rationCount = policyDTO.getCoverage().getItemList().get(0).getRationCount();
            }
            tianYuanRequest.setInsuredPortion(rationCount);
            if (ObjectUtil.isNotEmpty(main.getSumPremium())) {
                // Converted through double, so the premium sent is the double value of sumPremium.
                tianYuanRequest.setPremium(BigDecimal.valueOf(main.getSumPremium().doubleValue()));
            }
            tianYuanRequest.setWayOut(main.getPaymentType());
            // The fee flag is mapped through jFeeFlagMap and becomes null when unmapped; the
            // payment amount uses planVat of the first pay plan only.
            String seeFee = ApisDataDictionaryConstants.jFeeFlagMap.get(main.getJFeeFlag());
            tianYuanRequest.setSeeFee(seeFee);
            if (ObjectUtil.isNotEmpty(policyDTO.getPayPlanList()) && ObjectUtil.isNotEmpty(policyDTO.getPayPlanList().get(0).getPlanVat())) {
                tianYuanRequest.setPaymentAmount(BigDecimal.valueOf(policyDTO.getPayPlanList().get(0).getPlanVat().doubleValue()).toString());
            }
            tianYuanRequest.setInsureBegin(main.getStartDateStr());
            tianYuanRequest.setInsureEnd(main.getEndDateStr());
            tianYuanRequest.setCreateTime(LocalDateTime.now());
            tianYuanRequest.setUserId(userId);

            // Once saved, this content blocks this branch on later runs, because it only runs
            // while pushContent is blank.
            busiTaskLog.setPushContent(JSON.toJSONString(tianYuanRequest));
        }

        // Signing comes after the content is final, because the signature covers pushContent.
        tianYuanRequestSignAndAssembleUrlParam(busiTaskLog);

        apisBusiTaskLogService.updateById(busiTaskLog);
    }

    private void tianYuanRequestSignAndAssembleUrlParam(ApisBusiTaskLog busiTaskLog) {
        //签名算法
        if (StrUtil.isNotBlank(busiTaskLog.getPushTargetUrl())) {
            String[] urlParts = busiTaskLog.getPushTargetUrl().split("\\?");
            String url = null;
            String queryString = null;
            if (urlParts.length >= 1) {
                url = urlParts[0];
            }
            if (urlParts.length >= 2) {
                queryString = urlParts[1];
            }

            // A nonce already stored on the URL is reused on retries, while the timestamp and
            // signature are fresh each time.
            String nonce = null;
            if (StrUtil.isNotBlank(queryString)) {
                Map<String, String> paramMap = Splitter.on("&").withKeyValueSeparator("=").split(queryString);
                if (ObjectUtil.isNotEmpty(paramMap)) {
                    nonce = paramMap.get("nonce");
                }
            }
            // Without a stored nonce a random UUID with its dashes removed is used, e.g. 32 hex
            // characters.
            if (ObjectUtil.isEmpty(nonce)) {
                nonce = UUID.fastUUID().toString().replaceAll("-", "");
            }

            int millisInOneSecond = 1000;
            // Seconds, not milliseconds: 12345678 ms gives 12345.
            long timestamp = System.currentTimeMillis() / millisInOneSecond;

            // The signed string is account, key, nonce, timestamp, key, then pushContent, joined
            // with no separators.
            StringBuilder sb = new StringBuilder();
            sb.append(tianYuanAccount);
            sb.append(tianYuanKey);
            sb.append(nonce);
            sb.append(timestamp);
            sb.append(tianYuanKey);
            sb.append(busiTaskLog.getPushContent());
            String toSign = sb.toString();
            // hutool's md5 returns the digest as a hex string.
            String sign = SecureUtil.md5(toSign);

            StringBuilder urlQueryStringBuilder = new StringBuilder();
            urlQueryStringBuilder.append("account=").append(tianYuanAccount).append("&")
                    .append("nonce=").append(nonce).append("&")
                    .append("timestamp=").append(timestamp).append("&")
                    .append("sign=").append(sign);
            String urlQueryString = urlQueryStringBuilder.toString();

            // The row now holds the signed URL, which the caller saves and which the next call
            // splits again.
            busiTaskLog.setPushTargetUrl(url + "?" + urlQueryString);
        }
    }

    private void dataCompleteTianYuanDownloadUrlRequest(ApisBusiTaskLog busiTaskLog)
            throws ApisBusinessException {
        // Same once-only completion as the policy push, with remark as "policyNo,userCode".
        if (StrUtil.isBlank(busiTaskLog.getPushContent()) && StrUtil.isNotBlank(busiTaskLog.getRemark())) {
            //PushContent为空，即未补齐过才需要补齐，并记录日志
            TianYuanDownloadUrlRequest downloadUrlRequest = TianYuanDownloadUrlRequest.builder().build();
            String policyNo = null;
            String userCode = null;

            String[] policyNoAndUserCodeArr = busiTaskLog.getRemark().split(",");
            policyNo = policyNoAndUserCodeArr[0];
            userCode =policyNoAndUserCodeArr[1];
            // The download request gets bussinessType "epolicyUrl", the remark's user code, a
            // random business key and the policy number as business number.
            StanderRequest request = StanderRequest.builder().header(StanderHeader.builder()
                    .bussinessType("epolicyUrl").userCode(userCode).businessKey(UUID.fastUUID().toString()).build()).ePolicyDownServiceRequest(EPolicyDownServiceRequest.builder()
                    .requestBody(EPolicyDownRequestDTO.builder().businessNo(policyNo).build()).build()).build();
            WebResponse response = ePolicyDownService.down(request, null ,null);
            String url = null;
            // Any code other than "0" is thrown as a business error, which the pre-step records as
            // status 4.
            if (!"0".equals(response.getCode())) {
                throw new ApisBusinessException(response.getMessage(), response.getCode());
            }
            // The URL is read from the "url" key only when the result is a Map; otherwise
            // downloadUrl stays null.
            if (response.getResult() instanceof Map) {
                Map<String, Object> data = (Map<String, Object>)response.getResult();
                url = (String)data.get("url");
            }

            downloadUrlRequest.setPolicyNo(policyNo);
            downloadUrlRequest.setDownloadUrl(url);

            busiTaskLog.setPushContent(JSON.toJSONString(downloadUrlRequest));
        }

        tianYuanRequestSignAndAssembleUrlParam(busiTaskLog);

        apisBusiTaskLogService.updateById(busiTaskLog);
    }

    /**
     * 预算结果推送代理人
     * @param busiTaskLog
     */
    public void pushBudgetResultToAgent(ApisBusiTaskLog busiTaskLog) {
        // Plain JSON push. Only the content is checked before sending; an HTTP 2xx reply ends as
        // 1 and any other reply as 4.
        commonPushContentToUrl(busiTaskLog, pushContentToUrlRequestFunc, (taskLog, res) -> {
            // The cast holds because pushContentToUrlRequestFunc always returns an OkHttp
            // Response.
            Response resp = (Response) res;
            taskLog.setPushStatus(resp.isSuccessful() ? "1" : "4");
        }, pushContentNotEmptyPredicate);
    }

    /**
     * Task body run by commonDoTask; it may throw any exception, which commonDoTask turns into
     * status 4, and it must set status 1 itself on success.
     */
    @FunctionalInterface
    public static interface TaskBusinessFunction {
        void doTask(ApisBusiTaskLog busiTaskLog) throws Exception;
    }
}
