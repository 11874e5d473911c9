/*
 * Accepts a quote-and-issue request, validates and completes it, then hands issuance off to a
 * RocketMQ queue instead of issuing inline. dataCompletion stamps a fresh request head and
 * snapshots the request as JSON into asyncOriginRequest. It then runs verification, duplicate
 * checking, completion, validation and premium calculation in a fixed order. execute assigns a
 * policy number and sends the snapshot, with asyncFlag set and the new policy number, through
 * sendMessage. On success it returns an immediate response from packageResponse and writes a send
 * log; a failed send ends in ApisBusinessException.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.AsyncQuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BusinessUtils;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAsyncOrderMqLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiAsyncOrderMqLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import com.ralbero.starter.rocketmq.utils.RocketMqUtils;

import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderAsyncQuotePriceHandler implements BusinessHandler {


    private Logger log = LoggerFactory.getLogger(StanderAsyncQuotePriceHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi ;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService ;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    AsyncQuotePriceValidate asyncQuotePriceValidate ;

    @Autowired
    HttpRequestService httpRequestService;

    @Autowired
    RocketMqUtils rocketMqUtils;

    private final String REQUEST_ENTITY_QUOTEPRICE = "quotePriceServiceRequest";

    /**
     * Queue destination in RocketMQ's topic:tag form; every async issue message goes here.
     */
    private static String MESSAGE_DESTINATION = "apis-async-quotePrice:quotePrice";

    @Autowired
    ApisBusiAsyncOrderMqLogService apisBusiAsyncOrderMqLogService ;

    @Autowired
    BusinessUtils businessUtils;

    @Autowired
    private CommonsValidateUtil commonsValidateUtil;



    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {

        // intervalRestart returns the time since the last restart and resets the timer, so each
        // log line below reports one stage. totalTimer is read only at the end and covers the
        // whole method.
        TimeInterval timer = DateUtil.timer();
        // 总时间开始
        TimeInterval totalTimer = DateUtil.timer();

        request.getQuotePriceServiceRequest()
                .setRequestHead(RequestHeadDTO
                        .initRequestHead());

        // The snapshot is taken after the new head is set but before any validation or completion,
        // so the queued message carries the request as submitted rather than the completed one.
        String originMessage = JSON.toJSONString(request);
        request.getQuotePriceServiceRequest().getRequestBody().setAsyncOriginRequest(originMessage);

        // 验证基础参数合法性
        BaseApisParamUtil.verificationRequest(request,REQUEST_ENTITY_QUOTEPRICE);

        //验证重复订单号
        dataCompletionUtil.verifyRepeatRequest(request);

        // 渠道数据依赖补全
        dataCompletionUtil.dataCompletion(request);

        log.warn("数据补全，用时 :{}",timer.intervalRestart());

        // 校验处理
        asyncQuotePriceValidate.validateRequest(request) ;

        log.warn("异步出单规则校验，用时 :{}",timer.intervalRestart());

        // 设置被保人标识
        dataCompletionUtil.settleInsuredFlag(request);

        // 计算总保费
        dataCompletionUtil.calculateTotalPremium(request);

        // The plan list is cleared right after this log, once calculateTotalPremium has used it;
        // the remaining completion and validation steps see it as null.
        log.warn("保费计算，用时 :{}",timer.intervalRestart());

        // 清空PlanList
        request.getQuotePriceServiceRequest().
                getRequestBody().getQuotePrice()
                .setPlanList(null);

        dataCompletionUtil.riskDataCompletion(request);

        dataCompletionUtil.fxqDataCompletion(request);

        // Runs last, so it validates the request after every completion step has been applied.
        commonsValidateUtil.executorValidate(request,true,true,true);

        log.warn("异步，dataCompletion用时 :{}",totalTimer.intervalRestart());

        return request;
    }

    /**
     * 生成保单号并发送异步出单MQ消息
     * @return
     */
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // 总时间开始
        TimeInterval totalTimer = DateUtil.timer();

            // 生成保单号
            String businessNo = businessUtils.getBusinessNo(request);

            // The generated number becomes the policyRef; sendMessage copies it into the snapshot,
            // and packageResponse returns it as businessNo.
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setPolicyRef(businessNo);

            // Called before sending, so it runs whether or not the send succeeds; if getBusinessNo
            // throws, it is not reached.
            dataCompletionUtil.unLock(request);

            // 发送MQ
            Boolean executeFlag = sendMessage(request);

            StanderResponse response = null ;
            // Only a confirmed send builds a response; otherwise execute throws ERR_C10006 and no
            // MQ log is saved.
            if(executeFlag){
                // 封装返回结果
                response = packageResponse(businessNo,request);

                // 保存发送MQ成功日志
                saveSuccessMQLog(request,response);
            }else{
                throw new ApisBusinessException("异步订单消息发送失败", ChannelErrorCodeEnum.ERR_C10006.getKey());
            }

            log.warn("异步，execute用时 :{}",totalTimer.intervalRestart());
            return response;

    }

    /**
     * 封装异步出单返回结果
     * @param businessNo
     * @param request
     * @return
     */
    private StanderResponse packageResponse(String businessNo,StanderRequest request) {
        // 开始时间
        TimeInterval totalTimer = DateUtil.timer();

        QuotePriceServiceResponse quotePriceServiceResponse = QuotePriceServiceResponse.builder().build();
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();

        ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
        // consumerSeqNo comes from the request head that dataCompletion replaced via
        // initRequestHead.
        responseHeadDTO.setConsumerSeqNo(request.getQuotePriceServiceRequest().getRequestHead()
                .getConsumerSeqNo());

        QuotePriceServiceResponseDTO responseBody = QuotePriceServiceResponseDTO.builder().build();

        responseBody.setBusinessNo(businessNo);
        // Status 70 is reported at once, before the queued issuance has run; premium, order number
        // and dates come from the completed main.
        responseBody.setPolicyStatus("70");
        responseBody.setTotalPremium(quotePriceDTO.getMain().getSumPremium());
        responseBody.setAgencyPolicyRef(quotePriceDTO.getMain().getOrderNo());
        responseBody.setEffectiveDate(quotePriceDTO.getMain().getStartDate());
        responseBody.setExpireDate(quotePriceDTO.getMain().getEndDate());
        responseBody.setInsuredPremiumList(dataCompletionUtil.packagedInsuredPremiumList(request));

        quotePriceServiceResponse.setResponseHead(responseHeadDTO);
        quotePriceServiceResponse.setResponseBody(responseBody);

        log.warn("异步，packageResponse :{}",totalTimer.intervalRestart());
        return StanderResponse.builder().header(request.getHeader()).quotePriceServiceResponse(quotePriceServiceResponse).build();
    }


    /**
     * 发送MQ
     * @param standerRequest
     * @return
     */
    private Boolean sendMessage(StanderRequest standerRequest){
        Boolean sendFlag = false;
        try{
            // Rebuilds the request from the JSON snapshot rather than sending the completed
            // request, and sets asyncFlag true on that copy.
            StanderRequest originRequest = JSON.parseObject(
                    standerRequest.getQuotePriceServiceRequest().getRequestBody().getAsyncOriginRequest()
                    ,StanderRequest.class);
            originRequest.getQuotePriceServiceRequest().getRequestBody().setAsyncFlag(true);

            String policyRef = standerRequest.getQuotePriceServiceRequest()
                    .getRequestBody().getQuotePrice().getMain().getPolicyRef();

            // The snapshot predates the policy number, so it is copied in from the completed
            // request.
            originRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setPolicyRef(policyRef);

            String message = JSON.toJSONString(originRequest);
            String destination =  MESSAGE_DESTINATION;
            // Synchronous send that waits for the broker result. Any status other than SEND_OK, or
            // any exception (including a snapshot that fails to parse), leaves the flag false.
            SendResult sendResult = rocketMqUtils.syncSendQueue(destination, message);

            if (SendStatus.SEND_OK == sendResult.getSendStatus()) {
                log.warn("MQ消息发送成功，生成保单号：{}！",policyRef);
                sendFlag = true ;
            }
        } catch (Exception e) {
            sendFlag = false;
            log.error("error:",e);
        }
        return sendFlag ;
    }

    // 保存生成订单MQ消息记录
    private void saveSuccessMQLog(StanderRequest request,StanderResponse response) {
        // Errors here are only logged, so a failed log write neither undoes the send nor changes
        // the response already built.
        try{
            String policyNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                    .getMain().getPolicyRef();
            String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice()
                    .getMain().getOrderNo();
            String status = ApisBusiAsyncOrderMqLog.MESSAGE_STATUS_SEND_OK;
            String requestContent = request.getQuotePriceServiceRequest().getRequestBody().getAsyncOriginRequest();
            String responseContent = JSON.toJSONString(response.getQuotePriceServiceResponse());

            ApisBusiAsyncOrderMqLog apisBusiAsyncOrderMqLog = new ApisBusiAsyncOrderMqLog();
            // The log's creator comes from the request header's userCode.
            apisBusiAsyncOrderMqLog.setCreator(request.getHeader().getUserCode());
            apisBusiAsyncOrderMqLog.setPolicyNo(policyNo);
            apisBusiAsyncOrderMqLog.setOrderNo(orderNo);
            apisBusiAsyncOrderMqLog.setStatus(status);
            apisBusiAsyncOrderMqLog.setRequestContent(requestContent);
            apisBusiAsyncOrderMqLog.setResponseContent(responseContent);
            apisBusiAsyncOrderMqLogService.save(apisBusiAsyncOrderMqLog);
        }catch (Exception e){
            log.error("记录异步生成保单消息异常，保单号：{}", response.getQuotePriceServiceResponse().getResponseBody().getBusinessNo(), e);
        }

    }


}
