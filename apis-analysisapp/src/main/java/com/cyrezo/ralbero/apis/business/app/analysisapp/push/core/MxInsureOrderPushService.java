/*
 * Runs automated push tasks described by ApisBusiAnalysisTaskLog through one shared template,
 * commonDoTask. The template checks a precondition, marks the log in progress and persists it,
 * then runs the task-specific lambda and persists the final status. One task uploads insurance
 * order data to a risk endpoint through CoreThirdpPushUtil. The other sends an order status-change
 * callback through MxHttpPushUtil, and it can also be run asynchronously on the
 * "callbackNotifyExecutor" executor. Push status values written here are "1" for success, "2" for
 * in progress, "4" for failure and "5" when no push is needed.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.push.core;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MeiXinResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.CoreThirdpPushUtil;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.MxHttpPushUtil;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.MxUploadInsureDataUtil;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxSubInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxSubSuminsuredOrderService;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.MxCallbackPolicyStatusRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.UploadRiskData;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.resp.ThirdpResponse;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.resp.UploadRiskResData;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.time.LocalDateTime;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 镁信投保订单Service
 */
@Component
public class MxInsureOrderPushService {

    private static final Logger log = LoggerFactory.getLogger(MxInsureOrderPushService.class);

    @Autowired
    private MxUploadInsureDataUtil mxUploadInsureDataUtil;

    @Autowired
    private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    @Autowired
    private ApisBusiMxSubInsuredVoucherService apisBusiMxSubInsuredVoucherService;

    private ApisBusiMxSubSuminsuredOrderService apisBusiMxSubSuminsuredOrderService;

    @Autowired
    private CoreThirdpPushUtil coreThirdpPushUtil;

    @Autowired
    private MxHttpPushUtil mxHttpPushUtil;

    /**
     * 镁信状态变更回调地址
     */
    @Value("${coreapi.thirdp.mxStatusChgCallback.url}")
    private String mxStatusChgCallbackUrl;

    /**
     * 任务执行业务逻辑，封装成函数式接口
     */
    @FunctionalInterface
    public interface TaskBusinessFunction {

        /**
         * 任务执行
         * @return 是否任务执行成功
         */
        boolean doTask(ApisBusiAnalysisTaskLog taskLog) throws Exception;
    }

    /**
     * Null-safe: a null log or a URL that is blank (including whitespace only) fails the test.
     */
    private static final Predicate<ApisBusiAnalysisTaskLog> PUSH_TARGET_URL_NOT_BLANK_PREDICATE = taskLog -> ObjectUtil.isNotEmpty(taskLog) && StrUtil.isNotBlank(taskLog.getPushTargetUrl());

    private static final Predicate<ApisBusiAnalysisTaskLog> PUSH_CONTENT_NOT_BLANK_PREDICATE = taskLog -> ObjectUtil.isNotEmpty(taskLog) && StrUtil.isNotBlank(taskLog.getPushContent());

    /**
     * 公共自动任务处理方法
     * @param busiTaskLog 任务数据
     * @param predicate 业务外前置判断逻辑封装
     * @param taskBusinessFunction 任务业务逻辑封装
     */
    public void commonDoTask(ApisBusiAnalysisTaskLog busiTaskLog,
                                Predicate<ApisBusiAnalysisTaskLog> predicate,
                                TaskBusinessFunction taskBusinessFunction){

        // A null or empty log is ignored, and nothing is persisted.
        if(ObjectUtil.isEmpty(busiTaskLog)){
            return;
        }

        //非业务前置判断条件校验，没有前置条件判断逻辑时直接请求
        boolean isValid = true;
        // A null predicate leaves isValid true, so the task always runs.
        if(ObjectUtil.isNotEmpty(predicate)){
            isValid = predicate.test(busiTaskLog);
        }

        //前置条件判断不通过
        if(!isValid){
            // A failed precondition is recorded as "5" and the task function is never called.
            busiTaskLog.setPushStatus("5");//无需推送
            apisBusiAnalysisTaskLogService.updateById(busiTaskLog);
            return;
        }

        //校验通过
        boolean isUpdSuccess = false;

        try {
            //请求中
            busiTaskLog.setPushStatus("2");
            // pushStep counts attempts and is raised before the task runs.
            busiTaskLog.setPushStep(busiTaskLog.getPushStep()+1);
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiAnalysisTaskLogService.updateById(busiTaskLog);
        }catch (Exception e){
            log.error("更新taskLog任务状态出错：",e);
        }

        // If the in-progress update returns false or throws, the task is skipped and no further
        // update is made. This guards against running a task whose state could not be recorded.
        if(isUpdSuccess){//taskLog更新成功才执行任务
            try {
                //执行任务
                boolean isSuccess = taskBusinessFunction.doTask(busiTaskLog);
                //更新结果
                if(isSuccess){
                    busiTaskLog.setPushStatus("1");
                }else{
                    busiTaskLog.setPushStatus("4");
                }
            }catch (Exception e){
                log.error("任务类型={}，任务businessKey={}执行出错:"
                        ,busiTaskLog.getPushType(),busiTaskLog.getBusinessKey(),e);

                busiTaskLog.setPushStatus("4");

                // Messages longer than PUSH_ERR_MSG_LIMIT are cut to their first
                // PUSH_ERR_MSG_LIMIT characters; shorter or null messages are stored unchanged.
                busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage())
                        && e.getMessage().length()> ModelConstants.PUSH_ERR_MSG_LIMIT
                        ?e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT):e.getMessage());
            }

           // The final status always comes from the boolean result or the exception, overriding
           // any status the lambda set, and this update's return value is not checked.
           apisBusiAnalysisTaskLogService.updateById(busiTaskLog);

        }



    }

    /**
     * 镁信委托上传投保数据至碎管
     */
    public void uploadMxOrderDataToInsureRisk(ApisBusiAnalysisTaskLog busiAnalysisTaskLog) {
        // Passing null means no callback runs after a response.
        uploadMxOrderDataToInsureRiskCore(busiAnalysisTaskLog, null);
    }


    public void uploadMxOrderDataToInsureRiskCore(ApisBusiAnalysisTaskLog busiAnalysisTaskLog,BiConsumer<UploadRiskData, ApisBusiAnalysisTaskLog> successConsumer) {
        // Both the target URL and the content must be non-blank, otherwise the log ends as "5"
        // without any request.
        commonDoTask(busiAnalysisTaskLog, PUSH_TARGET_URL_NOT_BLANK_PREDICATE.and(PUSH_CONTENT_NOT_BLANK_PREDICATE), taskLog -> {
            ThirdpRequest thirdpRequest = JSON.parseObject(taskLog.getPushContent(), ThirdpRequest.class);
            //data入参特殊处理下
            UploadRiskData uploadRiskData = null;
            if (ObjectUtil.isNotEmpty(thirdpRequest.getData())) {
                // The data field is turned back into a string and parsed again as UploadRiskData.
                // When data is empty, uploadRiskData stays null and is still sent.
                uploadRiskData = JSON.parseObject(thirdpRequest.getData().toString(), UploadRiskData.class);
            }
            ThirdpResponse<UploadRiskResData> response = coreThirdpPushUtil.convertAndSend(taskLog.getPushTargetUrl(), thirdpRequest.getAgency(), uploadRiskData, thirdpRequest.getHead().getServiceName(), UploadRiskResData.class);
            boolean result = true;
            if (!ObjectUtils.isEmpty(response) && !ObjectUtils.isEmpty(response.getData())) {
                // Only error code "0000" in the response data counts as success.
                if ("0000".equals(response.getData().getErrorCode())) {
                    taskLog.setPushStatus("1");
                } else {
                    taskLog.setPushStatus("4");
                    result = false;
                }
                // The whole response is stored as JSON in errMsg, on success as well as on
                // failure.
                taskLog.setErrMsg(JSON.toJSONString(response));
                //回调处理
                if (null != successConsumer) {
                    // The consumer is called for every response that has data, whether successful
                    // or not, after the status is set; it may receive a null uploadRiskData.
                    successConsumer.accept(uploadRiskData, taskLog);
                }
            } else {
                // No response, or a response without data, counts as failure and skips the
                // consumer.
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("镁信-创建团单—上传碎管未返回内容");
                result = false;
            }
            return result;
        });
    }

    /**
     * 镁信订单结果回调通知推送
     * @param busiAnalysisTaskLog
     */
    public void mxStatusChgcallback(ApisBusiAnalysisTaskLog busiAnalysisTaskLog) {
        commonDoTask(busiAnalysisTaskLog,PUSH_TARGET_URL_NOT_BLANK_PREDICATE.and(PUSH_CONTENT_NOT_BLANK_PREDICATE), taskLog -> {
            // Stored content is parsed as the callback request and posted to the log's target URL,
            // with the callback task constant's value as the last argument.
            MxCallbackPolicyStatusRequest request = JSON.parseObject(taskLog.getPushContent(), MxCallbackPolicyStatusRequest.class);
            MeiXinResponse<?> response = mxHttpPushUtil.convertAndSendYkf(taskLog.getPushTargetUrl(), request, ApisAutoTaskConstantsEnum.MX_SUB_STATUS_CHG_CALLBACK.getValue());
            boolean result = true;
            if (ObjectUtils.isEmpty(response)) {
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("结果回调通知—镁信端未返回内容");
                result = false;
            } else {
                // Success is a resultCode equal to the ERR_B000000 key; any other code fails, and
                // in both cases the response JSON is kept in errMsg.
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
     * 镁信订单结果回调通知异步推送
     * @param busiAnalysisTaskLog
     */
    @Async("callbackNotifyExecutor")
    public void asyncMxStatusChgcallback(ApisBusiAnalysisTaskLog busiAnalysisTaskLog) {
        // Runs on the callbackNotifyExecutor pool only when called through the Spring proxy. A
        // call from inside this class runs synchronously, and the caller gets no result or
        // exception back.
        mxStatusChgcallback(busiAnalysisTaskLog);
    }

}
