/*
 * Consumes string messages from a RocketMQ topic, parses each into a LitigationUwResultMsgDTO and
 * routes it by risk code, goods code, message type, endorsement type and several flags. For risk
 * code RISK_0016 it builds an employer-liability result payload and posts it to a URL read from
 * the matched order, correction order or budget request. For risk code "P080016" it pushes
 * underwriting results and payment links to a guarantee API, or records offline, surrender and
 * correction work for later processing. Goods codes found in channel configs are handed to the JDH
 * or QiHu utilities. Handlers pass the same mutable message object along their steps, so the flags
 * and amounts they normalise early are the values that later order updates and task logs store.
 * Each handler catches its own failures and turns them into an error flag on its log rows, so most
 * failures after parsing do not reach the listener container.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jms;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.CoreGuaranteeApi;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.LitigationCoreGuaranteeApi;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.EPolicyDownServiceImpl;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.PaymentServiceImpl;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.HttpClientJsonUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.JDHNotifyUtils;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.LitigationUtils;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QiHuNotifyUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiBudgetRequest;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiBudgetRequestService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EmployeeInformationDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemEmployeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BaseResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.CPayUrlDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.EmpUwresultBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.EmpUwresultDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.EmpUwresultErrorDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.EmpUwresultHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.EmpUwresultMsgDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationPaymentUrlDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationPaymentUrlRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwResultMsgDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeOffLineOrderLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeUnderwriteResultLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiLitigationPushLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiLitigationPushLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeOffLineOrderLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeUnderwriteResultLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.PfpMessageService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Registered both as a Spring bean and as a RocketMQ consumer. Every message on the topic arrives
 * as a raw String in onMessage. A parse failure in onMessage is not caught and propagates to the
 * listener container; the handlers catch their own exceptions.
 */
@Service
@RocketMQMessageListener(topic = "apisTopic", consumerGroup = "fccbApisUndwResultTest")
public class LitigationUwResultTopicsListener implements RocketMQListener<String> {

    private static Logger log = LoggerFactory.getLogger(LitigationUwResultTopicsListener.class);

    /**
     * All injected fields are shared singletons, and the class keeps no per-message state in
     * fields. Concurrent consumer threads therefore share only these beans, the static constants
     * and the injected URL.
     */
    @Autowired
    PfpMessageService pfpMessageService;
    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;
    @Autowired
    ApisBusiGuaranteeOffLineOrderLogService apisBusiGuaranteeOffLineOrderLogService;
    @Autowired
    ApisBusiGuaranteeUnderwriteResultLogService apisBusiGuaranteeUnderwriteResultLogService;
    @Autowired
    PaymentServiceImpl paymentService;
    @Autowired
    CoreGuaranteeApi coreGuaranteeApi;
    @Autowired
    LitigationCoreGuaranteeApi litigationCoreGuaranteeApi;
    @Autowired
    private ApisBusiLitigationPushLogMapper apisBusiLitigationPushLogMapper;
    @Autowired
    private LitigationUtils litigationUtils;
    @Autowired
    private ApisBusiTaskLogService apisBusiTaskLogService;
    @Autowired
    ApisBusiCorrectOrderService apisBusiCorrectOrderService;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    HttpClientJsonUtil httpClientJsonUtil;
    @Autowired
    private EPolicyDownServiceImpl ePolicyDownService;
    @Autowired
    private JDHNotifyUtils jdhNotifyUtils;
    @Autowired
    private QiHuNotifyUtil qiHuNotifyUtil;
    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    @Autowired
    private ApisBusiBudgetRequestService apisBusiBudgetRequestService;

    /**
     * Message-type codes compared with msg.getMsgType(): "T" and "E" select branches in onMessage,
     * uwResultNotifyEmp and uwResultNotify, "EH" selects a branch in onMessage, and "P" selects
     * the channel-order branch in litigationPushEmp.
     */
    private static String BUSS_TYPE_T = "T";
    /**
     * Request type written into the EmpUwresultHeadDTO built by uwResultNotifyEmp; the budget
     * notification writes its own literal request type instead.
     */
    private static String REQUEST_TYPE = "GZ0002";
    /**
     * The Y pair goes into the head's errorCode/errorMessage when underwriting passed, and the N
     * pair when it did not. The N code is also used for every per-employee error entry.
     */
    private static String REQUEST_FLAG_Y = "0000";// 成功
    private static String REQUEST_FLAG_Y_MSG = "成功";// 成功
    private static String REQUEST_FLAG_N = "1234";// 失败
    private static String REQUEST_FLAG_N_MSG = "失败";// 失败
    private static String BUSS_TYPE_E = "E";
    private static String BUSS_TYPE_EH = "EH";
    private static String BUSS_TYPE_P = "P";

    /**
     * Single-element list holding HIGH_COURT_RATION_CODE. push() checks a plan code against it to
     * choose between coreGuaranteeApi and litigationCoreGuaranteeApi.
     */
    private static List<String> defaultPlanCode = Arrays.asList(BusinessConstants.HIGH_COURT_RATION_CODE);//走总部承保的方案
    private static List<String> defaultJDHGoodsCode = Arrays.asList("PHYYX(SE)","PHYYX(ZQN)","PHYYX(LNAZZS)","JYBBWYL(0-60)","JYBBWYL(0-70)");

    /**
     * Injected from configuration once at startup. litigationPushEmp posts its form body to this
     * URL and records it as the task log's target.
     */
    @Value("${apis.coreapi.serv.iYunBaoNotify.url}")
    private String iYunBaoNotifyUrl;

    /**
     * The checks are ordered. The risk code is tested first, so a RISK_0016 message never reaches
     * the goods-code lookups. The JDH lookup runs before the QiHu lookup, so a goods code
     * configured under both goes to JDH. Combinations that match no branch are only written to the
     * MQ log.
     */
    @Override
    public void onMessage(String message) {
        // Runs before parsing, so even a payload that fails to parse as JSON leaves a row in the
        // MQ log. That row always carries error flag "0"; the handler-level logs record the real
        // outcome.
        testMqMsg(message);
        log.warn("诉责险消息接收=============");
        log.warn("received message: {}", message);
        LitigationUwResultMsgDTO msg = null ;
        msg = JSON.parseObject(message,LitigationUwResultMsgDTO.class);
        // A negative refund premium is made positive before any handler sees it, e.g. -120.50
        // becomes 120.50. The JDH and QiHu utilities also receive this adjusted object.
        if(ObjectUtil.isNotEmpty(msg.getActualRefPremium())) {
            msg.setActualRefPremium(msg.getActualRefPremium().abs());
        }
        if (RiskCodeEnum.RISK_0016.getCode().equals(msg.getRiskCode())){
            // "Y" in isPrePrice takes priority. Only non-pre-price messages fall through to the
            // otherPaymentFlag check, and then to the general result notification.
            if("Y".equals(msg.getIsPrePrice())){
                budgetResultNotifyEmp(msg,message);
            } else if (BusinessConstants.UW_FLAG_Y.equals(msg.getOtherPaymentFlag())){
                //非在线支付，不需要生成支付链接
                litigationPushEmp(msg, message);
            }else {
                // uwResultNotifyEmp handles message types T and E; for any other type it finds no
                // order.
                uwResultNotifyEmp(msg, message);
            }
        } else if(isJDHGoodCode(msg.getGoodsCode())) {
            // The raw text and the parsed object are both passed along. The parsed object already
            // carries the absolute refund premium.
            jdhNotifyUtils.messageDeal(message, msg);
        }else if(isQiHuGoodCode(msg.getGoodsCode())) {
            qiHuNotifyUtil.messageDeal(message, msg);
        } else if ("P080016".equals(msg.getRiskCode())) {
            // Under "P080016", T messages push an underwriting result, E messages go through the
            // endorsement sub-branches, and EH messages go through the online/offline "06" checks.
            // Any other message type is ignored.
            if(BUSS_TYPE_T.equals(msg.getMsgType())) {
                uwResultNotify(msg,message);
            } else if(BUSS_TYPE_E.equals(msg.getMsgType())){
                    // The surrender check comes first. An "01" endorsement on the high-court plan
                    // therefore never reaches the generic litigationPush below, whatever its
                    // underwrite flag.
                    if (ObjectUtil.isNotEmpty(msg.getEndorseType())
                            && "01".equals(msg.getEndorseType())
                            && BusinessConstants.HIGH_COURT_RATION_CODE.equals(msg.getPlanCode())
                    ) {
                        //提前退保
                        litigationUtils.pushPolicySurrender(msg, message);
                    }else if (ObjectUtil.isNotEmpty(msg.getEndorseType())
                            && "06".equals(msg.getEndorseType())
                            && "1".equals(msg.getOnLineFlag())
                            && BusinessConstants.HIGH_COURT_RATION_CODE.equals(msg.getPlanCode())
                    ) {
                        // Endorsement type "06" with online flag "1" on the high-court plan is
                        // stored as a correction task rather than handled here.
                        litigationUtils.saveGeneralCorrectTask(msg);
                    } else if (!ObjectUtil.isNotEmpty(msg.getUnderwriteFlag()) || "1".equals(msg.getUnderwriteFlag())) {
                        // Reached when the underwrite flag is missing or equals "1". An E message
                        // with any other flag, e.g. "0", gets no handling beyond the MQ log.
                        litigationPush(msg, message);
                    }
            } else if (BUSS_TYPE_EH.equals(msg.getMsgType())) {

                // EH messages are acted on only for online "06" endorsements on the high-court
                // plan. The matching offline case is listed explicitly with an empty body, and any
                // other EH message is also ignored.
                if (ObjectUtil.isNotEmpty(msg.getEndorseType())
                        && "06".equals(msg.getEndorseType())
                        && "1".equals(msg.getOnLineFlag())
                        && BusinessConstants.HIGH_COURT_RATION_CODE.equals(msg.getPlanCode())
                ) {
                    // A new, empty ApisBusiTaskLog instance is passed in, so no stored task row is
                    // involved in this call.
                    litigationUtils.generalUwResultNotify(msg, new ApisBusiTaskLog());

                } else if (ObjectUtil.isNotEmpty(msg.getEndorseType())
                        && "06".equals(msg.getEndorseType())
                        && "0".equals(msg.getOnLineFlag())
                        && BusinessConstants.HIGH_COURT_RATION_CODE.equals(msg.getPlanCode())
                        && "1".equals(msg.getUnderwriteFlag())
                ) {
                    // 此类批改不做处理
                }
            }
        }
    }

    /**
     * Writes one log row per received message with error flag "0", whatever happens afterwards.
     * Its topic and consumer-group values come from literals here, not from the listener
     * annotation.
     */
    private void testMqMsg(String message) {
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        apisMsgMqlogs.setCreateTime(DateUtil.date());
        apisMsgMqlogs.setMessage(message);
        apisMsgMqlogs.setTopic("apisTopicTset");
        apisMsgMqlogs.setConsumerGroup("fccbApisUndwResultTest");
        apisMsgMqlogs.setErrorFlag("0");
        apisMsgMqlogsService.save(apisMsgMqlogs);
    }

    /**
     * A null or empty goods code returns false without querying. Otherwise any channel-config row
     * whose config code is "360GoodCodes" and whose ration code equals the goods code makes the
     * result true.
     */
    private Boolean isQiHuGoodCode(String goodCode) {
        if(ObjectUtil.isEmpty(goodCode)) {
            return false;
        }
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode("360GoodCodes");
        apisChannelConfigs.setRationCode(goodCode);
        ApisChannelConfigs accs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        return ObjectUtil.isNotEmpty(accs);
    }
    /**
     * Same check as isQiHuGoodCode, but against config code "JDHGoodCode". onMessage calls this
     * one first.
     */
    private Boolean isJDHGoodCode(String goodCode) {
        if(ObjectUtil.isEmpty(goodCode)) {
            return false;
        }
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        channelConfigsCondition.setConfigCode("JDHGoodCode");
        channelConfigsCondition.setRationCode(goodCode);
        ApisChannelConfigs accs = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        return ObjectUtil.isNotEmpty(accs);
    }

    /**
     * If the message has no policy number, getCorrectOrder throws. The catch then sets flag "1"
     * while isOffLineInsure is still false, so only the error log records the failure.
     */
    private void litigationPush(LitigationUwResultMsgDTO msg, String message) {
        String flag = "0" ;
        Boolean isOffLineInsure = false;
        ApisBusiChannelOrder order = null;
        try {
            order = getCorrectOrder(msg);
            Boolean isApisOrderFlag = ObjectUtil.isNotEmpty(order);
            if (isApisOrderFlag){
                // LocalDateTime.parse throws when a date is null or not in "yyyy-MM-dd HH:mm:ss"
                // form. The catch then turns that into flag "1" before anything is saved.
                DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                order.setStartDate(LocalDateTime.parse(msg.getStartDate(),df));
                order.setEndDate(LocalDateTime.parse(msg.getEndDate(),df));
                // The dates are written to any order with this policy number, whatever its plan.
                // The lookup below only decides which log table gets the push record.
                apisBusiChannelOrderService.updateById(order);
            }
            // Re-queries with the plan code restricted to HIGH_COURT_RATION_CODE. A policy found
            // above under another plan comes back null here and is saved as an offline order.
            order = getOrder(msg);
            if (ObjectUtil.isEmpty(order)) {
                isOffLineInsure = true;
                saveOffLineOrder(msg);
            }else {
                isOffLineInsure = true;
                savePushOrder(msg, order);
            }

        }catch (Exception e){
            flag="1";
            log.error("高院诉责险线下投保接收异常=============",e);
        } finally {
            // isOffLineInsure is set before either save, so a failed save is also logged, with
            // flag "1"; a failure before that shows only in the error log.
            if(isOffLineInsure) {
                ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
                apisMsgMqlogs.setMessage(message);
                apisMsgMqlogs.setTopic("apisTopic");
                apisMsgMqlogs.setConsumerGroup("PushInsure");
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogsService.save(apisMsgMqlogs);
            }
        }
    }

    /**
     * The underwrite flag is forced to UW_FLAG_Y before anything else. As a result,
     * updateChannelOrderEmp and updateCorrectlOrderEmp in the finally block take their update
     * branch, never the remove branch.
     */
    private void litigationPushEmp(LitigationUwResultMsgDTO msg, String message) {
        msg.setUnderwriteFlag(BusinessConstants.UW_FLAG_Y);
        ApisBusiChannelOrder order = null ;
        ApisBusiCorrectOrder correctOrder = null;
        String reqJson = "" ;
        String flag = "0" ;
        FormBody requestBody = null;
        try {
            // Status "70" is set only on this DTO, which is serialised for the task log. The HTTP
            // call sends the form fields built below, not this JSON.
            EmpUwresultMsgDTO empUwresultMsgDTO = EmpUwresultMsgDTO.builder().build();
            empUwresultMsgDTO.setStatus("70");
            // Type "P" reads the channel order; type "E" reads the correction order. For any other
            // type requestBody stays null, OkHttp refuses a POST without a body, and the catch
            // records flag "1".
            if(BUSS_TYPE_P.equals(msg.getMsgType())) {
                order = getUwResultOrder(msg) ;
                // A missing order makes getChannelCode throw, which the catch turns into flag "1".
                // A non-iYunBao channel returns early, but the finally block still runs: it writes
                // the MQ and task logs and updates the order with status "60".
                if(!dataCompletionUtil.isIyunBaoAgency(order.getChannelCode())){
                    return;
                }
                empUwresultMsgDTO.setAgencyCode(order.getChannelCode());
                empUwresultMsgDTO.setTotalPremium(order.getPremium());
                empUwresultMsgDTO.setType(BusinessConstants.UW_FLAG_Y);
                empUwresultMsgDTO.setPolicyRef(order.getPolicyNo());
                empUwresultMsgDTO.setAdjustmentPremium(BigDecimal.ZERO);
                // The order's own amount and premium are copied into the message. The later
                // updateChannelOrderEmp therefore writes the order's values back rather than
                // amounts from the message.
                msg.setSumAmount(order.getAmount());
                msg.setSumPremium(order.getPremium());

                // FormBody values must be non-null. A null agency code or policy number, or a null
                // premium (through toString), throws here and ends up as flag "1".
                requestBody = new FormBody.Builder()
                        .add("agencyCode", empUwresultMsgDTO.getAgencyCode())
                        .add("totalPremium", empUwresultMsgDTO.getTotalPremium().toString())
                        .add("type", empUwresultMsgDTO.getType())
                        .add("policyRef", empUwresultMsgDTO.getPolicyRef())
                        .add("status", "70")
                        .build();
            }
            else if(BUSS_TYPE_E.equals(msg.getMsgType())){
                // Looked up by applyNo. A missing applyNo throws ApisBusinessException, and a
                // missing row throws on the next line; both end up as flag "1".
                correctOrder = getUwResultOrderEmp(msg)  ;
                if(!dataCompletionUtil.isIyunBaoAgency(correctOrder.getChannelCode())){
                    return;
                }
                empUwresultMsgDTO.setAgencyCode(correctOrder.getChannelCode());
                empUwresultMsgDTO.setTotalPremium(correctOrder.getPremium());
                empUwresultMsgDTO.setEndorseNo(msg.getEndorseNo());
                empUwresultMsgDTO.setPolicyRef(correctOrder.getPayeeAccount()); // 保单号
                empUwresultMsgDTO.setType(BusinessConstants.UW_FLAG_N);
                empUwresultMsgDTO.setApplyNo(msg.getApplyNo());
                // The zero default affects only the adjustmentPremium form field.
                // updateCorrectlOrderEmp later overwrites refundPremium with
                // msg.getChgSumPremium().
                if(correctOrder.getRefundPremium() == null){
                    correctOrder.setRefundPremium(BigDecimal.ZERO);
                }
                empUwresultMsgDTO.setAdjustmentPremium(correctOrder.getRefundPremium());

                requestBody = new FormBody.Builder()
                        .add("agencyCode", empUwresultMsgDTO.getAgencyCode())
                        .add("totalPremium", empUwresultMsgDTO.getTotalPremium().toString())
                        .add("endorseNo", msg.getEndorseNo())
                        .add("applyNo", msg.getApplyNo())
                        .add("type", BusinessConstants.UW_FLAG_N)
                        .add("adjustmentPremium", empUwresultMsgDTO.getAdjustmentPremium().toString())
                        .add("policyRef", empUwresultMsgDTO.getPolicyRef())
                        .add("status", "70")
                        .build();

            }

            // reqJson is stored only in the task log; it stays empty when the method returns early
            // or fails before this line.
            reqJson = JSON.toJSONString(empUwresultMsgDTO) ;
            OkHttpClient client = OkHttpUtils.getSslHttpsClient();
            Request req = new Request.Builder()
                    .url(iYunBaoNotifyUrl)
                    .post(requestBody)
                    .build();

            // Try-with-resources closes the response. The flag follows isSuccessful, so only 2xx
            // codes give "0", and the body is read only for logging.
            try (Response resp = client.newCall(req).execute()) {

                if (resp != null && resp.isSuccessful()) {
                    flag = "0" ;
                }else {
                    flag = "1" ;
                }

                log.warn("雇主责任险保批单通知返回{}",resp.body().string());
            }
        }catch (Exception e){
            // Only the proposal number is logged here, not the exception, so the cause of the
            // failure is not in the log.
            log.error("雇主责任险保批单通知失败{}",msg.getProposalNo());
            flag = "1" ;
        }finally {
            // Runs on success, failure and early return. The task log key is applyNo when it is
            // non-blank, otherwise policyNo. Remark UW_FLAG_Y separates these rows from those
            // written by uwResultNotifyEmp.
            saveLog(message,flag);
            // 事后保存task_log 无论消息收是否成功
            saveTaskLog(StringUtils.isNotBlank(msg.getApplyNo())? msg.getApplyNo(): msg.getPolicyNo(),msg,reqJson,flag,iYunBaoNotifyUrl,BusinessConstants.UW_FLAG_Y);
            if (ObjectUtils.isNotEmpty(order)) {
                updateChannelOrderEmp(msg,order,"60");
            }
            if (ObjectUtils.isNotEmpty(correctOrder)) {
                updateCorrectlOrderEmp(msg,correctOrder,"70");
            }
        }

    }

    /**
     * The local variable named log shadows the class logger inside this method. A null payTime
     * makes df.format throw, which litigationPush records as flag "1".
     */
    private void savePushOrder(LitigationUwResultMsgDTO msg, ApisBusiChannelOrder order) {
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Inserts a push log with step 1 and status "0", keyed by the message's policy number and
        // carrying the order's payment method, pay time and agent code.
        ApisBusiLitigationPushLog log = new ApisBusiLitigationPushLog();
        log.setPushStep(1);
        log.setLastPushTime(new Date());
        log.setPolicyRef(msg.getPolicyNo());
        log.setPaymentMethod(order.getPayType());
        log.setPayTime(df.format(order.getPayTime()));
        log.setAgencyCode(order.getAgentCode());
        log.setPushStatus("0");
        apisBusiLitigationPushLogMapper.insert(log);
    }

    /**
     * Saves the policy as an offline order with push step 0 and status "0". Any missing date field
     * throws, and litigationPush records that as flag "1".
     */
    private void saveOffLineOrder(LitigationUwResultMsgDTO msg) {
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        ApisBusiGuaranteeOffLineOrderLog apisBusiOffLineOrder = new ApisBusiGuaranteeOffLineOrderLog();
        apisBusiOffLineOrder.setPolicyNo(msg.getPolicyNo());
        apisBusiOffLineOrder.setProposalNo(msg.getProposalNo());
        apisBusiOffLineOrder.setRiskCode(msg.getRiskCode());
        apisBusiOffLineOrder.setPlanCode(msg.getPlanCode());
        apisBusiOffLineOrder.setStartDate(LocalDateTime.parse(msg.getStartDate(),df));
        apisBusiOffLineOrder.setEndDate(LocalDateTime.parse(msg.getEndDate(),df));
        // The sign date uses the date-only pattern "yyyy-MM-dd" and is stored as midnight of that
        // day. The underwrite end time is converted from java.util.Date using the JVM's default
        // zone.
        apisBusiOffLineOrder.setSignDate(LocalDate.parse(msg.getSignDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).atStartOfDay());
        apisBusiOffLineOrder.setUnderwriteTime(LocalDateTime.ofInstant(msg.getUnderWriteEndDate().toInstant(), ZoneId.systemDefault()));
        apisBusiOffLineOrder.setPremium(msg.getSumPremium());
        apisBusiOffLineOrder.setPushStep(0);
        apisBusiOffLineOrder.setPushStatus("0");
        apisBusiGuaranteeOffLineOrderLogService.save(apisBusiOffLineOrder);
    }

    /**
     * Pushes the employer-liability underwriting or endorsement result to the notify URL stored on
     * the matched record. It then writes the MQ and task logs and updates or removes the local
     * order.
     */
    private void uwResultNotifyEmp(LitigationUwResultMsgDTO msg, String message) {
        ApisBusiChannelOrder order = null ;
        ApisBusiCorrectOrder correctOrder = null;
        String flag = "0" ;
        String notifyUrl = "" ;
        boolean isApisOrderFlag = false ;
        String bussNo = "";
        String json = null;
        String status = null;
        String policyNo = null;
        String channelCode = null;
        try {
            // For T messages, the lookup prefers the policy number and falls back to the proposal
            // number. If no row matches, isApisOrderFlag is already false when getNotifyUrl
            // throws, so the finally block skips all logging.
            if(BUSS_TYPE_T.equals(msg.getMsgType())) {
                order = getUwResultOrder(msg) ;
                isApisOrderFlag = ObjectUtil.isNotEmpty(order);
                notifyUrl = order.getNotifyUrl();
                msg.setAgencyPolicyRef(order.getOrderNo());
                msg.setPolicyNo(order.getPolicyNo());
                bussNo = msg.getProposalNo();
                policyNo = order.getPolicyNo();
                channelCode = order.getChannelCode();
            } else if(BUSS_TYPE_E.equals(msg.getMsgType())) {
                // For E messages, the correction order holds the notify URL in errMsg, the agency
                // reference in reason, and the policy number in payeeAccount. These fields are
                // read as such here.
                correctOrder = getUwResultOrderEmp(msg) ;
                isApisOrderFlag = ObjectUtil.isNotEmpty(correctOrder);
                notifyUrl = correctOrder.getErrMsg();
                msg.setAgencyPolicyRef(correctOrder.getReason());
                bussNo = msg.getApplyNo();
                policyNo = correctOrder.getPayeeAccount();
                channelCode = correctOrder.getChannelCode();
            }
            // iYunBao channels receive a flat EmpUwresultMsgDTO. All other channels receive an
            // EmpUwresultDTO with a head and a body.
            if(dataCompletionUtil.isIyunBaoAgency(channelCode)){
                if (isApisOrderFlag){
                    EmployeeInformationDTO employeeInformationDTO = null;
                    // When an image id is present, the employee details are fetched with it. The
                    // underwrite result is forced to N, and the id is cleared from the message
                    // after use.
                    if(StringUtils.isNotBlank(msg.getImgId())){
                        String employeeJson = httpClientJsonUtil.request(msg.getImgId());
                        employeeInformationDTO = JSON.parseObject(employeeJson, EmployeeInformationDTO.class);
                        msg.setEmployeeInformationDTO(employeeInformationDTO);
                        msg.setUnderwriteFlag(BusinessConstants.UW_FLAG_N);
                        msg.setImgId(null);
                    }
                    else {
                        // Maps the core system's flag to Y/N: "1" or "3" becomes UW_FLAG_Y;
                        // anything else, including null, becomes UW_FLAG_N.
                        if("3".equals(msg.getUnderwriteFlag()) || "1".equals(msg.getUnderwriteFlag())) {
                            msg.setUnderwriteFlag(BusinessConstants.UW_FLAG_Y);
                        } else {
                            msg.setUnderwriteFlag(BusinessConstants.UW_FLAG_N);
                        }
                    }
                    // For endorsements, the status comes from isToBePaid: UW_FLAG_N gives "70",
                    // UW_FLAG_Y or "3" gives "60", and any other value leaves it null. The same
                    // value is later stored as the correction order's cancel flag.
                    if(BusinessConstants.UW_FLAG_N.equals(msg.getIsToBePaid()) && BUSS_TYPE_E.equals(msg.getMsgType())){
                        status = "70";
                    } else if(BusinessConstants.UW_FLAG_Y.equals(msg.getIsToBePaid()) && BUSS_TYPE_E.equals(msg.getMsgType())) {
                        status = "60";
                    } else if("3".equals(msg.getIsToBePaid()) && BUSS_TYPE_E.equals(msg.getMsgType())) {
                        status = "60";
                    }
                    EmpUwresultMsgDTO empUwresultMsgDTO = EmpUwresultMsgDTO.builder().build();
                    // The message's policy number was filled from the order for T messages. For E
                    // messages it is whatever the message carried, with the correction order's
                    // number as the fallback for policyNo below.
                    if(ObjectUtils.isNotEmpty(msg.getPolicyNo())){
                        empUwresultMsgDTO.setPolicyRef(msg.getPolicyNo());
                    }
                    empUwresultMsgDTO.setEmployeeInformationDTO(msg.getEmployeeInformationDTO());
                    empUwresultMsgDTO.setStatus(status);
                    empUwresultMsgDTO.setMsgType(msg.getMsgType());
                    if (ObjectUtils.isNotEmpty(msg.getChgSumPremium())) {
                        empUwresultMsgDTO.setAdjustmentPremium(msg.getChgSumPremium());
                    }
                    if(StringUtils.isNotBlank(msg.getPolicyNo())){
                        empUwresultMsgDTO.setPolicyNo(msg.getPolicyNo());
                    } else {
                        empUwresultMsgDTO.setPolicyNo(policyNo);
                    }
                    empUwresultMsgDTO.setTotalPremium(msg.getSumPremium());
                    empUwresultMsgDTO.setSumAmount(msg.getSumAmount());
                    empUwresultMsgDTO.setAgencyPolicyRef(msg.getAgencyPolicyRef());
                    empUwresultMsgDTO.setUnderwriteFlag(msg.getUnderwriteFlag());
                    empUwresultMsgDTO.setUnderwritemsg(msg.getUnderwritemsg());
                    empUwresultMsgDTO.setProposalNo(msg.getProposalNo());
                    if (ObjectUtils.isNotEmpty(msg.getApplyNo())) {
                        empUwresultMsgDTO.setApplyNo(msg.getApplyNo());
                    }
                    if (ObjectUtils.isNotEmpty(msg.getEndorseNo())) {
                        empUwresultMsgDTO.setEndorseNo(msg.getEndorseNo());
                    }
                    // For T messages, status is reassigned after the endorsement mapping: a
                    // rejected result gives "12" and an accepted one gives "60". For E messages,
                    // policyStatus keeps the isToBePaid value set above.
                    if(BusinessConstants.UW_FLAG_N.equals(msg.getUnderwriteFlag()) && BUSS_TYPE_T.equals(msg.getMsgType())) {
                        status = "12";
                    } else if(BusinessConstants.UW_FLAG_Y.equals(msg.getUnderwriteFlag()) && BUSS_TYPE_T.equals(msg.getMsgType())) {
                        status = "60";
                    }
                    empUwresultMsgDTO.setPolicyStatus(status);
                    json = JSON.toJSONString(empUwresultMsgDTO) ;
                }
            } else {
                // The request id is a random UUID with its hyphens removed, so each push carries a
                // fresh 32-character hex id.
                EmpUwresultDTO empUwresultDTO = EmpUwresultDTO.builder().build();
                EmpUwresultHeadDTO empUwresultHeadDTO = EmpUwresultHeadDTO.builder().build();
                empUwresultHeadDTO.setRequestId(UUID.randomUUID().toString().replace("-", ""));
                empUwresultHeadDTO.setRequestType(REQUEST_TYPE);
                EmpUwresultBodyDTO empUwresultBodyDTO = EmpUwresultBodyDTO.builder().build();
                empUwresultDTO.setBody(empUwresultBodyDTO);
                empUwresultDTO.setHead(empUwresultHeadDTO);
                // policyRef starts as the order's policy number and is replaced by the endorsement
                // number when one is present.
                empUwresultBodyDTO.setPolicyRef(policyNo);
                empUwresultBodyDTO.setAgencyPolicyRef(msg.getAgencyPolicyRef());
                empUwresultBodyDTO.setTotalPremium(msg.getSumPremium());
                if (ObjectUtils.isNotEmpty(msg.getEndorseNo())) {
                    empUwresultBodyDTO.setPolicyRef(msg.getEndorseNo());
                }
                if (isApisOrderFlag){
                    EmployeeInformationDTO employeeInformationDTO = null;
                    if(StringUtils.isNotBlank(msg.getImgId())){
                        String employeeJson = httpClientJsonUtil.request(msg.getImgId());
                        employeeInformationDTO = JSON.parseObject(employeeJson, EmployeeInformationDTO.class);
                        msg.setEmployeeInformationDTO(employeeInformationDTO);
                        msg.setUnderwriteFlag(BusinessConstants.UW_FLAG_N);
                        msg.setImgId(null);
                    }
                    else {
                        // Same flag mapping as in the iYunBao branch, so both payload shapes agree
                        // on Y/N for the same input.
                        if("3".equals(msg.getUnderwriteFlag()) || "1".equals(msg.getUnderwriteFlag())) {
                            msg.setUnderwriteFlag(BusinessConstants.UW_FLAG_Y);
                        } else {
                            msg.setUnderwriteFlag(BusinessConstants.UW_FLAG_N);
                        }
                    }
                    if (ObjectUtils.isNotEmpty(msg.getApplyNo())) {
                        empUwresultBodyDTO.setEndorseApplyNo(msg.getApplyNo());
                    }
                    if (ObjectUtils.isNotEmpty(msg.getChgSumPremium())) {
                        empUwresultBodyDTO.setAdjustmentPremium(msg.getChgSumPremium());
                    }
                    // Only an accepted result sets status. In that case isToBePaid UW_FLAG_N gives
                    // "70" and every other value gives "60". A rejected result leaves status
                    // unchanged, which only matters for the correction order, and that order is
                    // removed anyway.
                    if(BusinessConstants.UW_FLAG_Y.equals(msg.getUnderwriteFlag())) {
                        empUwresultHeadDTO.setErrorCode(REQUEST_FLAG_Y);
                        empUwresultHeadDTO.setErrorMessage(REQUEST_FLAG_Y_MSG);
                        if(BusinessConstants.UW_FLAG_N.equals(msg.getIsToBePaid())){
                            status = "70";
                        } else if(BusinessConstants.UW_FLAG_Y.equals(msg.getIsToBePaid())) {
                            status = "60";
                        } else {
                            status = "60";
                        }
                        empUwresultBodyDTO.setPolicyStatus(status);
                    } else {
                        empUwresultHeadDTO.setErrorCode(REQUEST_FLAG_N);
                        empUwresultHeadDTO.setErrorMessage(REQUEST_FLAG_N_MSG);
                        empUwresultBodyDTO.setPolicyStatus("12");
                    }
                    // Builds one error entry per employee returned by the image lookup. The
                    // message is the insured name, or the identity number when the name is empty,
                    // joined directly to the error text, e.g. "A" and "X" give "AX".
                    List<EmpUwresultErrorDTO> empUwresultMsgDTOs = new ArrayList<>();
                    if (ObjectUtils.isNotEmpty(employeeInformationDTO)) {
                        EmpUwresultErrorDTO empUwresultErrorDTO = null;
                        for (ItemEmployeeDTO itemEmployeeDTO : employeeInformationDTO.getEmployeeInformationList()) {
                            empUwresultErrorDTO = new EmpUwresultErrorDTO();
                            empUwresultErrorDTO.setErrorCode(REQUEST_FLAG_N);
                            if (ObjectUtils.isNotEmpty(itemEmployeeDTO.getInsuredName())) {
                                empUwresultErrorDTO.setErrorMessage(itemEmployeeDTO.getInsuredName() + itemEmployeeDTO.getErrorMsg());
                            } else {
                                empUwresultErrorDTO.setErrorMessage(itemEmployeeDTO.getIdentifyNumber() + itemEmployeeDTO.getErrorMsg());
                            }
                            empUwresultMsgDTOs.add(empUwresultErrorDTO);
                        }
                    }
                    if (ObjectUtils.isNotEmpty(empUwresultMsgDTOs)) {
                        empUwresultBodyDTO.setErrorList(empUwresultMsgDTOs);
                    }
                    json = JSON.toJSONString(empUwresultDTO);
                }
            }
            // json stays null when no record matched. The return value of requestJson is ignored,
            // so the flag changes only if the call throws.
            log.warn("雇主责任险核保结果推送报文============={}",json);
            // 给客户发送核保通知
            httpClientJsonUtil.requestJson(json,notifyUrl);
        }catch (Throwable e) {
            // Any value other than "0" counts as failure further down. saveTaskLog therefore
            // writes push status "4" for this UW_FLAG_Y flag.
            flag = BusinessConstants.UW_FLAG_Y ;
            log.error("雇主责任险核保结果推送异常=============",e);
        }finally {
            // Logs and updates are written only when a record was found. The channel order always
            // gets status "70", while the correction order gets the status computed above; a
            // rejected result leaves the channel order untouched and deletes the correction order.
            if (isApisOrderFlag){
                saveLog(message,flag);
                // 事后保存task_log 无论消息收是否成功
                saveTaskLog(bussNo,msg,json,flag,notifyUrl,BusinessConstants.UW_FLAG_N);
                if (ObjectUtils.isNotEmpty(order)) {
                    updateChannelOrderEmp(msg,order,"70");
                }
                if (ObjectUtils.isNotEmpty(correctOrder)) {
                    updateCorrectlOrderEmp(msg,correctOrder,status);
                }
            }
        }

    }

    /**
     * The local order is updated before the push. Its amounts and dates therefore reflect an
     * accepted result even if the guarantee system call fails.
     */
    private void uwResultNotify(LitigationUwResultMsgDTO msg, String message) {
        ApisBusiChannelOrder order = null ;
        boolean isApisOrderFlag = false ;
        String flag = "0" ;
        try {
            order = getUwResultOrder(msg) ;
            isApisOrderFlag = ObjectUtil.isNotEmpty(order);
            if(isApisOrderFlag){
                updateChannelOrder(msg,order);
                LitigationUwRequest requestDTO = beforeRequestProcess(msg,order);
                BaseResponse response = push(requestDTO,order);
                // Any response code other than "200" is logged and marked "1". A null response
                // throws here and is also caught as "1".
                if(!"200".equals(response.getCode())){
                    log.error("诉责险核保消息推送>>请求担保系统异常:{}",response.getMsg());
                    flag = "1" ;
                }
            }
        }catch (Throwable e) {
            flag = "1" ;
            log.error("诉责险核保消息推送异常=============",e);
        }finally {
            // Both logs are written only when an order was found. saveUnderwrite also uses the
            // flag to decide whether to mark the payment-link task as pushed.
            if (isApisOrderFlag){
                saveLog(message,flag);
                saveUnderwrite(msg,order,flag);
            }
        }

    }

    /**
     * 雇主责任险预试算结果通知
     * @param msg
     * @param message
     */
    private void budgetResultNotifyEmp(LitigationUwResultMsgDTO msg, String message) {
        // Matches a budget request by apply number and consumer sequence number. A missing row
        // makes setIsPrePrice throw before isApisOrderFlag is set, so no logs are written.
        ApisBusiBudgetRequest budgetRequest = null ;
        String flag = "0" ;
        String notifyUrl = "" ;
        boolean isApisOrderFlag = false ;
        String bussNo = "";
        String json = null;
        String policyNo = null;
        String channelCode = null;
        try {
            budgetRequest = getBudgetRequest(msg);
            budgetRequest.setIsPrePrice(msg.getIsPrePrice());
            isApisOrderFlag = ObjectUtil.isNotEmpty(budgetRequest);
            notifyUrl = budgetRequest.getNotifyUrl();
            msg.setAgencyPolicyRef(budgetRequest.getBusinessKey());
            msg.setPolicyNo(budgetRequest.getPolicyNo());
            bussNo = budgetRequest.getBusinessKey();
            policyNo = budgetRequest.getPolicyNo();
            channelCode = budgetRequest.getChannelCode();
            if(dataCompletionUtil.isIyunBaoAgency(channelCode)){
                if (isApisOrderFlag){
                    EmployeeInformationDTO employeeInformationDTO = null;
                    // The image id is stored on the budget request before it is cleared from the
                    // message. In this iYunBao branch the underwrite flag is copied as received,
                    // without the "1"/"3" mapping.
                    budgetRequest.setStatus(DataCompletionUtil.POLICY_STAUTS_1);
                    budgetRequest.setImgId(msg.getImgId());
                    if(StringUtils.isNotBlank(msg.getImgId())){
                        String employeeJson = httpClientJsonUtil.request(msg.getImgId());
                        employeeInformationDTO = JSON.parseObject(employeeJson, EmployeeInformationDTO.class);
                        msg.setEmployeeInformationDTO(employeeInformationDTO);
                        msg.setImgId(null);
                    }
                    EmpUwresultMsgDTO empUwresultMsgDTO = EmpUwresultMsgDTO.builder().build();
                    empUwresultMsgDTO.setPolicyRef(policyNo);
                    empUwresultMsgDTO.setEmployeeInformationDTO(msg.getEmployeeInformationDTO());
                    empUwresultMsgDTO.setMsgType(msg.getMsgType());
                    if (ObjectUtils.isNotEmpty(msg.getChgSumPremium())) {
                        budgetRequest.setSumPremiumChg(msg.getChgSumPremium());
                        empUwresultMsgDTO.setAdjustmentPremium(msg.getChgSumPremium());
                    }
                    empUwresultMsgDTO.setPolicyNo(policyNo);
                    empUwresultMsgDTO.setTotalPremium(msg.getSumPremium());
                    empUwresultMsgDTO.setSumAmount(msg.getSumAmount());
                    empUwresultMsgDTO.setAgencyPolicyRef(msg.getAgencyPolicyRef());
                    budgetRequest.setSumPremium(msg.getSumPremium());
                    budgetRequest.setSumAmount(msg.getSumAmount());
                    budgetRequest.setUnderwriteFlag(msg.getUnderwriteFlag());
                    json = JSON.toJSONString(empUwresultMsgDTO);
                }
            } else {
                EmpUwresultDTO empUwresultDTO = EmpUwresultDTO.builder().build();
                EmpUwresultHeadDTO empUwresultHeadDTO = EmpUwresultHeadDTO.builder().build();
                empUwresultHeadDTO.setRequestId(UUID.randomUUID().toString().replace("-", ""));
                // This request type differs from REQUEST_TYPE, which is used for the
                // underwriting-result payload.
                empUwresultHeadDTO.setRequestType("GZUW0009");
                EmpUwresultBodyDTO empUwresultBodyDTO = EmpUwresultBodyDTO.builder().build();
                empUwresultDTO.setBody(empUwresultBodyDTO);
                empUwresultDTO.setHead(empUwresultHeadDTO);
                empUwresultBodyDTO.setPolicyRef(policyNo);
                empUwresultBodyDTO.setAgencyPolicyRef(msg.getAgencyPolicyRef());
                empUwresultBodyDTO.setTotalPremium(msg.getSumPremium());
                // Premium and amount are set on the budget request before the match check in this
                // branch. The request is only persisted in the finally block when a match exists.
                budgetRequest.setSumPremium(msg.getSumPremium());
                budgetRequest.setSumAmount(msg.getSumAmount());
                if (isApisOrderFlag){
                    budgetRequest.setStatus(DataCompletionUtil.POLICY_STAUTS_1);
                    budgetRequest.setImgId(msg.getImgId());
                    EmployeeInformationDTO employeeInformationDTO = null;
                    if(StringUtils.isNotBlank(msg.getImgId())){
                        String employeeJson = httpClientJsonUtil.request(msg.getImgId());
                        employeeInformationDTO = JSON.parseObject(employeeJson, EmployeeInformationDTO.class);
                        msg.setEmployeeInformationDTO(employeeInformationDTO);
                        msg.setUnderwriteFlag(BusinessConstants.UW_FLAG_N);
                        msg.setImgId(null);
                    }
                    else {
                        if("3".equals(msg.getUnderwriteFlag()) || "1".equals(msg.getUnderwriteFlag())) {
                            msg.setUnderwriteFlag(BusinessConstants.UW_FLAG_Y);
                        } else {
                            msg.setUnderwriteFlag(BusinessConstants.UW_FLAG_N);
                        }
                    }
                    if (ObjectUtils.isNotEmpty(msg.getChgSumPremium())) {
                        budgetRequest.setSumPremiumChg(msg.getChgSumPremium());
                        empUwresultBodyDTO.setAdjustmentPremium(msg.getChgSumPremium());
                    }
                    budgetRequest.setUnderwriteFlag(msg.getUnderwriteFlag());
                    // The budget payload sets only the head's code and message from the mapped
                    // flag. Unlike uwResultNotifyEmp, no policy status goes into the body.
                    if(BusinessConstants.UW_FLAG_Y.equals(msg.getUnderwriteFlag())) {
                        empUwresultHeadDTO.setErrorCode(REQUEST_FLAG_Y);
                        empUwresultHeadDTO.setErrorMessage(REQUEST_FLAG_Y_MSG);
                    } else {
                        empUwresultHeadDTO.setErrorCode(REQUEST_FLAG_N);
                        empUwresultHeadDTO.setErrorMessage(REQUEST_FLAG_N_MSG);
                    }
                    List<EmpUwresultErrorDTO> empUwresultMsgDTOs = new ArrayList<>();
                    if (ObjectUtils.isNotEmpty(employeeInformationDTO)) {
                        EmpUwresultErrorDTO empUwresultErrorDTO = null;
                        for (ItemEmployeeDTO itemEmployeeDTO : employeeInformationDTO.getEmployeeInformationList()) {
                            empUwresultErrorDTO = new EmpUwresultErrorDTO();
                            empUwresultErrorDTO.setErrorCode(REQUEST_FLAG_N);
                            if (ObjectUtils.isNotEmpty(itemEmployeeDTO.getInsuredName())) {
                                empUwresultErrorDTO.setErrorMessage(itemEmployeeDTO.getInsuredName() + itemEmployeeDTO.getErrorMsg());
                            } else {
                                empUwresultErrorDTO.setErrorMessage(itemEmployeeDTO.getIdentifyNumber() + itemEmployeeDTO.getErrorMsg());
                            }
                            empUwresultMsgDTOs.add(empUwresultErrorDTO);
                        }
                    }
                    if (ObjectUtils.isNotEmpty(empUwresultMsgDTOs)) {
                        empUwresultBodyDTO.setErrorList(empUwresultMsgDTOs);
                    }
                    json = JSON.toJSONString(empUwresultDTO);
                }
            }
            // Same delivery as the underwriting notice. Failures come only from exceptions, and
            // the catch marks them with UW_FLAG_Y.
            log.warn("雇主责任险预试算结果推送报文============={}",json);
            // 推送预试算结果通知
            httpClientJsonUtil.requestJson(json,notifyUrl);
        }catch (Throwable e) {
            flag = BusinessConstants.UW_FLAG_Y;
            log.error("雇主责任险预试算结果推送异常=============",e);
        }finally {
            if (isApisOrderFlag){
                // Uses the overload that takes an explicit push type. It has no null-message guard
                // and no fallback for empty JSON, so a null json is stored as the content.
                saveLog(message,flag);
                // 事后保存task_log 无论消息收是否成功
                saveTaskLog(bussNo,msg,json,flag,notifyUrl,BusinessConstants.UW_FLAG_N, ApisAutoTaskConstantsEnum.CORRECT_BUDGET_NOTIFY_CALLBACK.getValue());
                if (ObjectUtils.isNotEmpty(budgetRequest)) {
                    // Persists every field set on the budget request above, including status,
                    // image id, premiums and flag, in a single update by id.
                    apisBusiBudgetRequestService.updateById(budgetRequest);
                }
            }
        }
    }

    //消息接收日志保存
    private void saveLog(String message,String flag) {
        // Shared by the three notification handlers. Unlike the log written in testMqMsg, it
        // records the handler's flag and a release time.
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        apisMsgMqlogs.setMessage(message);
        apisMsgMqlogs.setTopic("apisTopic");
        apisMsgMqlogs.setConsumerGroup("fccbApisAsynPolicytoemp");
        apisMsgMqlogs.setErrorFlag(flag);
        apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
        apisMsgMqlogsService.save(apisMsgMqlogs);
    }

    //记录核保结果
    private void saveUnderwrite(LitigationUwResultMsgDTO msg, ApisBusiChannelOrder order, String flag) {
        // Keeps one active result log per proposal number. A new row starts at push step 1, and an
        // existing row's step is incremented, e.g. 2 becomes 3.
        if (ObjectUtil.isEmpty(msg)){
            return;
        }
        try {
            QueryWrapper<ApisBusiGuaranteeUnderwriteResultLog> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("proposalNo",msg.getProposalNo());
            queryWrapper.eq("deleted", ApisBusiGuaranteeUnderwriteResultLog.DELETE_FLAG_FALSE);
            // MyBatis-Plus getOne throws when more than one active row matches. That exception,
            // and a null pushStep during unboxing, are caught below and only logged.
            ApisBusiGuaranteeUnderwriteResultLog apisBusiGuaranteeUnderwriteResultLog = apisBusiGuaranteeUnderwriteResultLogService.getOne(queryWrapper);
            if (ObjectUtil.isEmpty(apisBusiGuaranteeUnderwriteResultLog)){
                apisBusiGuaranteeUnderwriteResultLog = new ApisBusiGuaranteeUnderwriteResultLog();
                apisBusiGuaranteeUnderwriteResultLog.setPushStep(1);
            }else {
                apisBusiGuaranteeUnderwriteResultLog.setPushStep(apisBusiGuaranteeUnderwriteResultLog.getPushStep()+1);
            }
            apisBusiGuaranteeUnderwriteResultLog.setOrderNo(order.getOrderNo());
            apisBusiGuaranteeUnderwriteResultLog.setProposalNo(msg.getProposalNo());
            apisBusiGuaranteeUnderwriteResultLog.setUnderwriteFlag(msg.getUnderwriteFlag());
            apisBusiGuaranteeUnderwriteResultLog.setUnderwriteMsg(msg.getUnderwritemsg());
            LocalDateTime dateTime = null;
            // The core system's underwrite time is used when present, converted with the JVM's
            // default zone. Otherwise the current time is used.
            if (ObjectUtil.isNotEmpty(msg.getUnderwriteTime())){
                dateTime = LocalDateTime.ofInstant(msg.getUnderwriteTime().toInstant(), ZoneId.systemDefault());
            }else {
                dateTime = LocalDateTime.now();
            }
            apisBusiGuaranteeUnderwriteResultLog.setUnderwriteTime(dateTime);
            // On a successful push, the result log is marked "1", and the payment-link task row
            // for this proposal is created or reset to step 1 with the same status.
            if ("0".equals(flag)){
                apisBusiGuaranteeUnderwriteResultLog.setPushStatus("1");
                QueryWrapper taskLogQueryWrapper = new QueryWrapper();
                taskLogQueryWrapper.eq("business_key", msg.getProposalNo());
                taskLogQueryWrapper.eq("push_type", ApisAutoTaskConstantsEnum.UWRESULT_PAYURL_TO_GY.getValue());
                // This variable named log is scoped to the if block. The catch below therefore
                // still reaches the class logger.
                ApisBusiTaskLog log = apisBusiTaskLogService.getOne(taskLogQueryWrapper);
                if (ObjectUtil.isNotEmpty(log)) {
                    log.setPushStatus(apisBusiGuaranteeUnderwriteResultLog.getPushStatus());
                    log.setPushStep(1);
                    log.setLastPushTime(LocalDateTime.now());
                    apisBusiTaskLogService.updateById(log);
                } else {
                    ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
                    apisBusiTaskLog.setBusinessKey(msg.getProposalNo());
                    apisBusiTaskLog.setPushStatus(apisBusiGuaranteeUnderwriteResultLog.getPushStatus());
                    apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.UWRESULT_PAYURL_TO_GY.getValue());
                    apisBusiTaskLog.setPushStep(1);
                    apisBusiTaskLog.setLastPushTime(LocalDateTime.now());
                    apisBusiTaskLog.setErrMsg(msg.getUnderwritemsg());
                    apisBusiTaskLogService.save(apisBusiTaskLog);
                }
            }else {
                apisBusiGuaranteeUnderwriteResultLog.setPushStatus("0");
            }
            // saveOrUpdate inserts the new row or updates the existing one by its id, so repeated
            // pushes for one proposal keep a single row.
            apisBusiGuaranteeUnderwriteResultLogService.saveOrUpdate(apisBusiGuaranteeUnderwriteResultLog);
        }catch (Exception e){
            log.error("保存核保结果出错：",e);
        }
    }
    //记录发送云保结果
    private void saveTaskLog(String businessKey, LitigationUwResultMsgDTO msg, String reqJson, String flag, String url, String remark) {
        // A null message writes nothing. An empty reqJson is replaced by the message's own JSON,
        // which covers the early return in litigationPushEmp.
        if (ObjectUtil.isEmpty(msg)){
            return;
        }
        if (ObjectUtil.isEmpty(reqJson)) {
            reqJson = JSON.toJSONString(msg);
        }
        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
        apisBusiTaskLog.setBusinessKey(businessKey);
        // Push status is "4" by default and becomes "1" only when the flag is exactly "0". Every
        // row starts at push step 0 with the iYunBao notify-callback type.
        apisBusiTaskLog.setPushStatus("4");
        if ("0".equals(flag)){
            apisBusiTaskLog.setPushStatus("1");
        }
        apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.IYUNBAO_EMPLOYEE_NOTIFY_CALLBACK.getValue());
        apisBusiTaskLog.setPushStep(0);
        apisBusiTaskLog.setRemark(remark);
        apisBusiTaskLog.setPushTargetUrl(url);
        apisBusiTaskLog.setPushContent(reqJson);
        apisBusiTaskLog.setErrMsg(msg.getUnderwritemsg());
        apisBusiTaskLogService.save(apisBusiTaskLog);
    }

    /**
     * Same row as the overload above, except that the caller supplies the push type. It has no
     * guard for a null message or empty content.
     */
    private void saveTaskLog(String businessKey, LitigationUwResultMsgDTO msg, String reqJson, String flag, String url, String remark, String pushType) {
        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
        apisBusiTaskLog.setBusinessKey(businessKey);
        apisBusiTaskLog.setPushStatus("4");
        if ("0".equals(flag)){
            apisBusiTaskLog.setPushStatus("1");
        }
        apisBusiTaskLog.setPushType(pushType);
        apisBusiTaskLog.setPushStep(0);
        apisBusiTaskLog.setRemark(remark);
        apisBusiTaskLog.setPushTargetUrl(url);
        apisBusiTaskLog.setPushContent(reqJson);
        apisBusiTaskLog.setErrMsg(msg.getUnderwritemsg());
        apisBusiTaskLogService.save(apisBusiTaskLog);
    }


    //订单核保信息保存
    private void updateChannelOrder(LitigationUwResultMsgDTO msg,ApisBusiChannelOrder order) {
        // Only an accepted result touches the order, and orders in status "04" are left unchanged.
        // A malformed start or end date throws to uwResultNotify and is recorded as flag "1".
        if (BusinessConstants.UW_FLAG_Y.equals(msg.getUnderwriteFlag())){
            //状态为04的订单不更新
            if (!"04".equals(order.getStatus())){
                order.setAmount(msg.getSumAmount());
                order.setPremium(msg.getSumPremium());
                DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                order.setStartDate(LocalDateTime.parse(msg.getStartDate(),df));
                order.setEndDate(LocalDateTime.parse(msg.getEndDate(),df));
                apisBusiChannelOrderService.updateById(order);
            }
        }
    }

    //雇主责任险订单核保信息保存
    private void updateChannelOrderEmp(LitigationUwResultMsgDTO msg,ApisBusiChannelOrder order,String status) {
        // A rejected result leaves the channel order unchanged. An accepted one overwrites amount,
        // premium, status and policy number from the message.
        if (BusinessConstants.UW_FLAG_Y.equals(msg.getUnderwriteFlag())){
            order.setAmount(msg.getSumAmount());
            order.setPremium(msg.getSumPremium());
            order.setStatus(status);
            order.setPolicyNo(msg.getPolicyNo());
            apisBusiChannelOrderService.updateById(order);
        }
    }

    //雇主责任险批改订单核保信息保存
    private void updateCorrectlOrderEmp(LitigationUwResultMsgDTO msg,ApisBusiCorrectOrder order,String status) {
        // An accepted result updates the correction order, storing the status as its cancel flag
        // and the policy number in payeeAccount. Any other result deletes the row by its id.
        if (BusinessConstants.UW_FLAG_Y.equals(msg.getUnderwriteFlag())){
            order.setPremium(msg.getSumPremium());
            order.setRefundPremium(msg.getChgSumPremium());
            order.setCancelFlag(status);
            order.setPayeeAccount(msg.getPolicyNo());
            apisBusiCorrectOrderService.updateById(order);
        }else {
            apisBusiCorrectOrderService.removeById(order);
        }
    }

    //向担保系统推送核保结果与支付链接
    private BaseResponse push(LitigationUwRequest requestDTO, ApisBusiChannelOrder order) {
        // Routing: an accepted result on the default plan drops the pay URLs when appletFlag is
        // true and otherwise sends them. An accepted result on any other plan uses
        // litigationCoreGuaranteeApi. A rejected result calls pushUwResult on the API that matches
        // the plan.
        BaseResponse baseResponse = null;
        if (BusinessConstants.UW_FLAG_Y.equals(requestDTO.getNShjg())){
            if (defaultPlanCode.contains(order.getPlanCode())) { //走总部承保接口
                if(litigationUtils.appletFlag()) {//小程序标准方案不包含交费链接字段
                    requestDTO.setCPayUrls(null);
                    baseResponse = coreGuaranteeApi.pushUwResult(requestDTO);
                }else {//其他仍然包含
                    baseResponse = coreGuaranteeApi.pushUwResultAndPayUrl(requestDTO);
                }
            } else {
                log.warn("新责任险调审核结果和交费链接接口");
                baseResponse = litigationCoreGuaranteeApi.pushUwResultAndPayUrl(requestDTO, order);
            }
        }else {
            if (defaultPlanCode.contains(order.getPlanCode())){
                baseResponse = coreGuaranteeApi.pushUwResult(requestDTO);
            } else {
                log.warn("新责任险调审核结果和交费链接接口");
                baseResponse = litigationCoreGuaranteeApi.pushUwResult(requestDTO, order);
            }
        }
        // Returns whatever the chosen API returned. A null result is caught later in
        // uwResultNotify when its code is read.
        return baseResponse;
    }

    //核保推送处理
    private LitigationUwRequest beforeRequestProcess(LitigationUwResultMsgDTO msg,ApisBusiChannelOrder order) {
        // Maps order number, result flag, opinion and time into the guarantee request. Pay URLs
        // are added only for an accepted result.
        LitigationUwRequest requestDTO = LitigationUwRequest.builder().build();
        requestDTO.setCDbid(order.getOrderNo());
        requestDTO.setNShjg(msg.getUnderwriteFlag()) ;
        requestDTO.setCShyj(msg.getUnderwritemsg());
        requestDTO.setDtShsj(msg.getUnderwriteTime());
        // 如果核保成功 获取支付链接信息
        if(BusinessConstants.UW_FLAG_Y.equals(msg.getUnderwriteFlag())){
            // Asks paymentService for a payment link with point "2" for this order. A null result
            // fails at the HashMap cast or lookups below, and uwResultNotify records that as flag
            // "1".
            LitigationPaymentUrlDTO litigationPaymentUrlDTO = LitigationPaymentUrlDTO.builder()
                    .orderNo(order.getOrderNo())
                    .cPoint("2")
                    .build();
            StanderRequest standerRequest = StanderRequest.builder()
                    .header(StanderHeader.builder().build())
                    .build();
            LitigationPaymentUrlRequest litigationPaymentUrlRequest = LitigationPaymentUrlRequest.builder()
                    .requestHead(RequestHeadDTO.initRequestHead())
                    .requestBody(litigationPaymentUrlDTO)
                    .build();
            standerRequest.setLitigationPaymentUrlRequest(litigationPaymentUrlRequest);
            WebResponse webResponse = paymentService.wrapPaymentUrl(standerRequest);
            HashMap result = (HashMap) webResponse.getResult();
            // Each value is used only when it has the expected type; otherwise that field becomes
            // null. The "expire" key fills the expiry field, and the resulting list always holds
            // exactly one entry.
            CPayUrlDTO cPayUrlDTO = CPayUrlDTO.builder()
                    .cPoint(result.get("cPoint") instanceof String ? (String) result.get("cPoint") : null)
                    .expiry(result.get("expire") instanceof Date ? (Date) result.get("expire") : null)
                    .cPayUrl(result.get("payUrl") instanceof String ? (String) result.get("payUrl") : null)
                    .build();
            List<CPayUrlDTO> payUrlList = new ArrayList<>();
            payUrlList.add(cPayUrlDTO);
            requestDTO.setCPayUrls(payUrlList);
        }
        return requestDTO;
    }

    //查询对应订单
    private ApisBusiChannelOrder getUwResultOrder(LitigationUwResultMsgDTO msg) throws ApisBusinessException {
        // The policy number is preferred and the proposal number is the fallback; if both are
        // empty, ERR_C10005 is thrown. A query that matches nothing returns null rather than
        // throwing.
        ApisBusiChannelOrder order = null;
        if (ObjectUtil.isNotEmpty(msg) && ObjectUtil.isNotEmpty(msg.getPolicyNo())) {
            QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("policy_no", msg.getPolicyNo());
            order = apisBusiChannelOrderService.getOne(queryWrapper);
        } else {
            if (ObjectUtil.isNotEmpty(msg) && ObjectUtil.isNotEmpty(msg.getProposalNo())) {
                QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
                queryWrapper.eq("proposal_no", msg.getProposalNo());
                order = apisBusiChannelOrderService.getOne(queryWrapper);
            } else {
                log.error("诉责险审核消息推送失败-》保单号为空。");
                throw  new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10005.getValue(),ChannelErrorCodeEnum.ERR_C10005.getKey());
            }
        }
        return order;
    }

    //雇主责任险查询对应订单
    private ApisBusiCorrectOrder getUwResultOrderEmp(LitigationUwResultMsgDTO msg) throws ApisBusinessException {
        // The message's apply number is matched against the correction order's policy_no column.
        // An empty apply number throws ERR_C10005.
        ApisBusiCorrectOrder order = null;
        if (ObjectUtil.isNotEmpty(msg) && ObjectUtil.isNotEmpty(msg.getApplyNo())) {
            QueryWrapper<ApisBusiCorrectOrder> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("policy_no", msg.getApplyNo());
            order = apisBusiCorrectOrderService.getOne(queryWrapper);
        } else {
            log.error("雇主责任险审核消息推送失败-》投保单号为空。");
            throw  new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10005.getValue(),ChannelErrorCodeEnum.ERR_C10005.getKey());
        }
        return order;
    }


    //按保单号查询订单
    private ApisBusiChannelOrder getCorrectOrder(LitigationUwResultMsgDTO msg) throws ApisBusinessException {
        // Queries the channel-order table by policy number alone, across all plans, and throws
        // ERR_C10005 when the policy number is empty.
        ApisBusiChannelOrder order = null;
        if (ObjectUtil.isNotEmpty(msg) && ObjectUtil.isNotEmpty(msg.getPolicyNo())) {
            QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("policy_no", msg.getPolicyNo());
            order = apisBusiChannelOrderService.getOne(queryWrapper);
        } else {
            log.error("诉责险批改消息推送失败-》保单号为空。");
            throw  new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10005.getValue(),ChannelErrorCodeEnum.ERR_C10005.getKey());
        }
        return order;
    }
    // 雇主责任险预试算查询 对应匹配字段
    private ApisBusiBudgetRequest getBudgetRequest(LitigationUwResultMsgDTO msg) throws ApisBusinessException {
        // Both the apply number and the consumer sequence number must match, and deleted rows are
        // excluded. No match returns null.
        ApisBusiBudgetRequest budgetRequest = null;
        if (ObjectUtil.isNotEmpty(msg) && ObjectUtil.isNotEmpty(msg.getApplyNo())) {
            QueryWrapper<ApisBusiBudgetRequest> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("policy_no", msg.getApplyNo());
            queryWrapper.eq("consumer_seq_no", msg.getConsumerSeqNo());
            queryWrapper.eq("deleted", ApisBusiBudgetRequest.DELETE_FLAG_FALSE);
            budgetRequest = apisBusiBudgetRequestService.getOne(queryWrapper);
        } else {
            log.error("诉责险预试算消息推送失败-》保单号为空。保单号：{}， 请求流水号：{}", msg.getApplyNo(), msg.getConsumerSeqNo());
            throw  new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10005.getValue(),ChannelErrorCodeEnum.ERR_C10005.getKey());
        }
        return budgetRequest;
    }

    //按保单号查询ZR-SSBQ-FY-2C方案订单
    private ApisBusiChannelOrder getOrder(LitigationUwResultMsgDTO msg)  {
        // Unlike the other lookups, it returns null instead of throwing when the policy number is
        // empty. litigationPush then treats the policy as an offline order.
        ApisBusiChannelOrder order = null;
        if (ObjectUtil.isNotEmpty(msg) && ObjectUtil.isNotEmpty(msg.getPolicyNo())) {
            QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("policy_no", msg.getPolicyNo());
            queryWrapper.eq("plan_code", BusinessConstants.HIGH_COURT_RATION_CODE);
            order = apisBusiChannelOrderService.getOne(queryWrapper);
        }
        return order;
    }

}
