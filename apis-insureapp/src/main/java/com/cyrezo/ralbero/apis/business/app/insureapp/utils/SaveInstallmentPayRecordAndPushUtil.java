/*
 * Validates installment payment record requests, blocks duplicate submissions of the same order
 * number with a Redis key, and pushes the payment record to the channel's configured URL while
 * tracking each attempt in a task log. verifyRepeatRequest reads the request body without any
 * checks, so validateRquest must run first. asyncNotice then hands the record to the push on the
 * named executor, and unLock can release an order's guard before it expires. The push finds the
 * task log by order number when none is passed, resolves the URL from channel configuration by
 * user code, and sends the record over HTTP. It then writes the outcome status back to the task
 * log.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.InstallmentPayRecordSaveRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsExecutorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 分期保单对外通知
 */
@Component
public class SaveInstallmentPayRecordAndPushUtil {
    private static final Logger log = LoggerFactory.getLogger(SaveInstallmentPayRecordAndPushUtil.class);
    /**
     * Config code that, paired with the request's user code, selects the channel configuration
     * whose value is the push URL.
     */
    private static final String INSTALLMENT_PAY_RECORD_PUSH_URL = "installment_pay_record_push_url";//渠道推送URL
    /**
     * Raw-typed template used only for the order-number guard keys that lock sets and unLock
     * removes.
     */
    @Autowired
    RedisTemplate redisTemplate;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;
    @Autowired
    HttpRequestService httpRequestService;

    /**
     * 根据业务推送类型，业务唯一键 进行异步推送
     * 当业务推送数据不存时，需要根据入参的业务唯一键取再次查询
     *
     * @param installmentPayRecordSaveRequestDTO
     * @param busiTaskLog
     */
    @Async("imgBatchUploadExecutor")
    public void asyncNotice(InstallmentPayRecordSaveRequestDTO installmentPayRecordSaveRequestDTO, ApisBusiTaskLog busiTaskLog) {
        //api用意是将大方请求参数给渠道
        pushInstallmentPayRecordToAgent(installmentPayRecordSaveRequestDTO, busiTaskLog);
    }

    /**
     * 推送分期缴费信息到渠道，并更新推送任务日志
     **/
    public void pushInstallmentPayRecordToAgent(InstallmentPayRecordSaveRequestDTO installmentPayRecordSaveRequestDTO, ApisBusiTaskLog busiTaskLog) {
        // Everything up to the HTTP outcome runs in one try, so any failure, including the send,
        // ends in the catch. The catch marks the task log, if one exists, as status 4 and logs the
        // error instead of throwing to the async caller.
        try {
            // With no task log passed in, one is fetched by order number plus the installment push
            // type. If none matches, the push still runs but no status is recorded anywhere.
            if (ObjectUtil.isEmpty(busiTaskLog)) {
                ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
                apisBusiTaskLog.setBusinessKey(installmentPayRecordSaveRequestDTO.getOrderNo());
                apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.INSTALLMENT_PAY_RECORED_TO_AGENT.getValue());
                QueryWrapper queryWrapper = new QueryWrapper(apisBusiTaskLog);
                busiTaskLog = (ApisBusiTaskLog) apisBusiTaskLogService.getOne(queryWrapper);
            }
            //获取渠道配置中出单账号期缴保单缴费信息推送URL
            ApisChannelConfigs channelConfigs = new ApisChannelConfigs();
            channelConfigs.setUserCode(installmentPayRecordSaveRequestDTO.getUserCode());
            channelConfigs.setConfigCode(INSTALLMENT_PAY_RECORD_PUSH_URL);
            ApisChannelConfigs configs = apisChannelConfigsService.getChannelConfig(channelConfigs);
            // A missing config or blank URL ends the push. The log is marked 5 and saved here
            // because the return skips the shared save at the end.
            if (ObjectUtil.isEmpty(configs) || ObjectUtil.isEmpty(configs.getConfigValue())) {
                log.error("未配置出单账号期缴保单缴费信息推送URL");
                if (ObjectUtil.isNotEmpty(busiTaskLog)) {
                    busiTaskLog.setPushStatus("5");
                    busiTaskLog.setRemark("未配置出单账号期缴保单缴费信息推送URL");
                    apisBusiTaskLogService.updateById(busiTaskLog);
                }
                return;
            }
            // These attempt fields are set in memory only. They reach the database in the single
            // updateById after the outcome, together with the final status that replaces 2.
            if (ObjectUtil.isNotEmpty(busiTaskLog)) {
                busiTaskLog.setPushStatus("2");//处理中
                // pushStep counts attempts on the same task log, e.g. a log at 2 goes to 3 on this
                // call.
                busiTaskLog.setPushStep(busiTaskLog.getPushStep() + 1);//推送次数+1
                busiTaskLog.setLastPushTime(LocalDateTime.now());
                busiTaskLog.setPushTargetUrl(configs.getConfigValue());
                busiTaskLog.setPushContent(JSON.toJSONString(installmentPayRecordSaveRequestDTO));
            }
            CommonsExecutorResponseDTO responseDTO = httpRequestService.convertAndSendForAgent(configs.getConfigValue(),
                    installmentPayRecordSaveRequestDTO,
                    CommonsExecutorResponseDTO.class, "installmentPayRecordToAgent");
            // A null response is treated as a failure (status 4) with a fixed message. This is
            // distinct from a channel that answers with a non-zero code.
            if (ObjectUtil.isNull(responseDTO)) {
                if (ObjectUtil.isNotEmpty(busiTaskLog)) {
                    busiTaskLog.setPushStatus("4"); //处理 异常
                    busiTaskLog.setErrMsg("渠道未返回内容");
                }
                log.warn("已推送未返回，订单号为{}", installmentPayRecordSaveRequestDTO.getOrderNo());
            } else if (ObjectUtil.isNotEmpty(busiTaskLog)) {
                // Only code 0 counts as success and any other code gives status 4. In both cases
                // the full response JSON is kept in errMsg.
                if (responseDTO.getCode() == 0) {
                    busiTaskLog.setPushStatus("1"); //处理成功
                } else {
                    busiTaskLog.setPushStatus("4"); //处理异常
                }
                busiTaskLog.setErrMsg(JSON.toJSONString(responseDTO));
            }
        } catch (Exception e) {
            if (!ObjectUtil.isEmpty(busiTaskLog)) {
                busiTaskLog.setPushStatus("4"); //处理异常
                // Messages longer than PUSH_ERR_MSG_LIMIT are cut to that many leading characters.
                // Null or empty messages are stored unchanged.
                busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) : e.getMessage());
            }
            log.error("push installmentPayRecoredToSales error:", e);
        }
        // Shared final save for every path that did not return early, including the exception
        // path.
        if (!ObjectUtil.isEmpty(busiTaskLog)) {
            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }

    /**
     * 分期缴费信息接口校验报文合法性
     * 必填校验
     * 待补充：编码，长度等校验
     *
     * @param standerRequest
     */
    public void validateRquest(StanderRequest standerRequest) throws ApisBusinessException {
        // A missing request, service request or body fails as a data-completion error before any
        // field is checked.
        if (ObjectUtil.isEmpty(standerRequest)
                || ObjectUtil.isEmpty(standerRequest.getInstallmentPayRecordSaveServiceRequest())
                || ObjectUtil.isEmpty(standerRequest.getInstallmentPayRecordSaveServiceRequest().getRequestBody())) {
            throw new ApisDataCompletionException(ErrorNullValueCodeEnum.ERR_N00001.getValue(), ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }
        InstallmentPayRecordSaveRequestDTO requestBody = standerRequest.getInstallmentPayRecordSaveServiceRequest().getRequestBody();
        // Fields are checked in a fixed order and only the first missing one is reported, e.g. a
        // body lacking both policyNo and payAmount yields ERR_N90003.
        if (ObjectUtil.isEmpty(requestBody.getOrderNo())) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N80001.getValue(), ErrorNullValueCodeEnum.ERR_N80001.getKey());
        } else if (ObjectUtil.isEmpty(requestBody.getPolicyNo())) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N90003.getValue(), ErrorNullValueCodeEnum.ERR_N90003.getKey());
        } else if (ObjectUtil.isEmpty(requestBody.getPayNo())) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N16002.getValue(), ErrorNullValueCodeEnum.ERR_N16002.getKey());
        } else if (ObjectUtil.isEmpty(requestBody.getPayAmount())) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N16003.getValue(), ErrorNullValueCodeEnum.ERR_N16003.getKey());
        } else if (ObjectUtil.isEmpty(requestBody.getPayTime())) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N16004.getValue(), ErrorNullValueCodeEnum.ERR_N16004.getKey());
        } else if (ObjectUtil.isEmpty(requestBody.getPayStatus())) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N16005.getValue(), ErrorNullValueCodeEnum.ERR_N16005.getKey());
        } else if (!(requestBody.getPayNo() >= 1 && requestBody.getPayNo() <= 12)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10650.getValue(), ChannelErrorCodeEnum.ERR_C10650.getKey());
        }
    }

    /**
     * 校验重复请求（区间为内防重）
     *
     * @param request
     **/
    public void verifyRepeatRequest(StanderRequest request) throws ApisBusinessException {
        // The guard key is the bare order number, so two requests for the same order within the
        // lock window collide.
        String businessKey = request.getInstallmentPayRecordSaveServiceRequest().getRequestBody().getOrderNo();
        // A false from lock means the key already exists: the same order was submitted within the
        // last three minutes and was not unlocked.
        if (!lock(businessKey)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10007.getValue(), ChannelErrorCodeEnum.ERR_C10007.getKey());
        }
    }

    //加锁3分钟
    public boolean lock(String key) {
        // setIfAbsent writes the key and its 3-minute expiry in one step, so the guard lapses on
        // its own even if unLock is never called.
        return redisTemplate.opsForValue().setIfAbsent(key, key, 3, TimeUnit.MINUTES);
    }

    //解锁
    public void unLock(StanderRequest request) {
        String businessKey = request.getInstallmentPayRecordSaveServiceRequest().getRequestBody().getOrderNo();
        // Deleting the key lets the same order number pass verifyRepeatRequest again at once
        // instead of after the expiry.
        redisTemplate.delete(businessKey);
    }

}
