/*
 * Forwards an insurer's check or issuance notification to the channel that placed the order and
 * records the outcome. execute reads the request type from the head and looks up the channel order
 * through appliCheckNotifyUrl to get the callback URL and the channel's order number. It then
 * posts JSON to that URL for types G000 and G004. Rejected or failed callbacks are written as task
 * log rows through taskLogSave. For G004 the forwarded body is first enriched from a fetched file,
 * and motifyLog then records the sent message and sets the order status.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.HttpClientJsonUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientCheckNotifyServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientCheckNotifyServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientCheckNotifyServiceRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AppliClientCheckServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AppliClientCheckServiceResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Keeps no per-request state: each call builds its own lookup map, payloads and response head.
 */
public class StanderAppliCheckNotifyHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderAppliCheckNotifyHandler.class);

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    HttpClientJsonUtil httpClientJsonUtil;

    @Autowired
    private ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    @Autowired
    private ApisBusiTaskLogService apisBusiTaskLogService;

    /**
     * Key under which appliCheckNotifyUrl stores the channel order's callback URL; ORDER_NO is the
     * matching key for its order number.
     */
    private final String NOTIFY_URL = "notify_url";

    /**
     * Push type stamped on every task log row written by taskLogSave.
     */
    private final String GROUP_NOTIFY = "group_notify";

    private final String ORDER_NO = "order_no";

    /**
     * No completion step is needed here, because execute reads everything it uses straight from
     * the incoming request.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {

        return request;

    }

    /**
     * Callback errors are caught inside each branch and turned into an F001 head, so a response is
     * returned even when the channel is unreachable. Request types other than G000 and G004 skip
     * forwarding and return the preset head.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // 出单回调
        AppliClientCheckNotifyServiceRequestHeadDTO headDto = request.getAppliClientCheckNotifyServiceRequest().getHead();

        //回调结果空实体
        AppliClientCheckServiceResponseHeadDTO responseHeadDTO = AppliClientCheckServiceResponseHeadDTO.builder().build();
        AppliClientCheckNotifyServiceRequest appliClientCheckNotifyServiceRequest = request.getAppliClientCheckNotifyServiceRequest();
        // The response holds responseHeadDTO by reference, so header fields set further down
        // appear in the returned object without rebuilding it.
        AppliClientCheckServiceResponse appliClientCheckServiceResponse = AppliClientCheckServiceResponse.builder().head(responseHeadDTO).build();
        String requestType = headDto.getRequestType();
        // 获取回调地址
        Map<String, String> map = appliCheckNotifyUrl(request, requestType);
        // Both values are null when no channel order matched, and the isNotBlank checks below then
        // skip the callback entirely.
        String notifyUrl = map.get(NOTIFY_URL);
        String orderNo = map.get(ORDER_NO);
        // Serialized once here, before any G004 rewriting, so the failure logs below store the
        // request as it arrived.
        String json = JSON.toJSONString(appliClientCheckNotifyServiceRequest);

        // 回调通知渠道
        responseHeadDTO.setRequestType(requestType);
        responseHeadDTO.setRequestId(headDto.getRequestId());
        // Preset result that is kept unless forwarding throws; a channel reply that merely reports
        // failure leaves it untouched.
        responseHeadDTO.setErrorCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
        responseHeadDTO.setResponseCode("1");
        responseHeadDTO.setErrorMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());

        // 投保验证通知
        if ("G000".equals(requestType)) {
            log.warn("渠道回调地址：{}", notifyUrl);
            // 回调渠道
            if (StringUtils.isNotBlank(notifyUrl)) {
                try {
                    log.warn("渠道回调报文：{}", json);
                    String resJson = httpClientJsonUtil.requestJson(json, notifyUrl);
                    // The reply is parsed with the request class and counts as success only when
                    // its head's responseCode is "1"; a null reply or a missing head goes to the
                    // failure branch.
                    AppliClientCheckNotifyServiceRequest response = JSON.parseObject(resJson, AppliClientCheckNotifyServiceRequest.class);
                    // 请求成功
                    if (response != null && response.getHead() != null && "1".equals(response.getHead().getResponseCode())) {
                        log.warn("渠道回调成功");
                    } else {
                        // 回调失败
                        log.warn("渠道回调失败");
                        // Keyed by the incoming requestId, which for G000 is also the order_no
                        // used for the URL lookup.
                        taskLogSave(appliClientCheckNotifyServiceRequest.getHead().getRequestId(), json, notifyUrl, "通知失败");
                    }
                } catch (Exception e) {
                    log.warn("回调渠道审核接口失败：", e);
                    // 回调错误
                    responseHeadDTO.setErrorCode("F001");
                    responseHeadDTO.setErrorMessage(e.getMessage());
                    responseHeadDTO.setResponseCode("0");
                    taskLogSave(appliClientCheckNotifyServiceRequest.getHead().getRequestId(), json, notifyUrl, "通知失败");
                }
            }

        } else if ("G004".equals(requestType)) {
            // 分单出单
            if (StringUtils.isNotBlank(notifyUrl)){
                // If an exception fires before these are reassigned, reqJson stays empty and
                // status stays "60", and the finally block logs those values.
                String reqJson = "";
                String status = "60";

                try {
                    log.warn("渠道回调报文：" + json);
                    String fileAddress = appliClientCheckNotifyServiceRequest.getBody().getFileAddress();
                    // The body's fileAddress is fetched and read as a DTO, whose insured premium
                    // list is merged into the forwarded body.
                    String resJson = httpClientJsonUtil.request(fileAddress);
                    AppliClientCheckNotifyServiceRequestDTO requestDto = JSON.parseObject(resJson, AppliClientCheckNotifyServiceRequestDTO.class);

                    if (requestDto != null) {
                        // When the file parses, the incoming agencyPolicyRef (the value matched on
                        // policy_no during lookup) moves to businessNo. agencyPolicyRef is then
                        // replaced by the channel order's own order number.
                        requestDto.setBusinessNo(appliClientCheckNotifyServiceRequest.getBody().getAgencyPolicyRef());
                        appliClientCheckNotifyServiceRequest.getBody().setBusinessNo(appliClientCheckNotifyServiceRequest.getBody().getAgencyPolicyRef());
                        appliClientCheckNotifyServiceRequest.getBody().setAgencyPolicyRef(orderNo);
                        appliClientCheckNotifyServiceRequest.getBody().setInsuredPremiumList(requestDto.getInsuredPremiumList());
                    }

                    reqJson = JSON.toJSONString(appliClientCheckNotifyServiceRequest);
                    String jfeeFlag = appliClientCheckNotifyServiceRequest.getBody().getJfeeFlag();
                    String prePayFlag = appliClientCheckNotifyServiceRequest.getBody().getPrePayFlag();
                    // Example: prePayFlag "1" gives 70 whatever jfeeFlag is; prePayFlag "0" with
                    // jfeeFlag "1" keeps 60. motifyLog writes the chosen status to the channel
                    // order.
                    if ("1".equals(prePayFlag) || "0".equals(jfeeFlag)) {
                        status = "70";
                    } else {
                        status = "60";
                    }

                    log.warn("渠道回调接口地址：{}", notifyUrl);
                    log.warn("渠道回调接口报文：{}", reqJson);

                    resJson = httpClientJsonUtil.requestJson(reqJson, notifyUrl);
                    AppliClientCheckNotifyServiceRequest response = JSON.parseObject(resJson, AppliClientCheckNotifyServiceRequest.class);
                    // 请求成功
                    if (response != null && response.getHead() != null && "1".equals(response.getHead().getResponseCode())) {

                    } else {
                        // 回调失败
                        log.warn("渠道回调失败");
                        // When the file parsed, agencyPolicyRef already holds the channel order
                        // number, so that becomes the task log key; the content logged is still
                        // the original json.
                        taskLogSave(appliClientCheckNotifyServiceRequest.getBody().getAgencyPolicyRef(), json, notifyUrl, "通知失败");
                    }

                } catch (Exception e) {
                    log.error("回调渠道出单接口失败：", e);
                    responseHeadDTO.setErrorCode("F001");
                    responseHeadDTO.setErrorMessage(e.getMessage());
                    responseHeadDTO.setResponseCode("0");
                    // The finally block still runs motifyLog after this, so the order status is
                    // written even when forwarding failed, using "60" or the value already chosen.
                    taskLogSave(appliClientCheckNotifyServiceRequest.getBody().getAgencyPolicyRef(), json, notifyUrl, "通知失败");
                } finally {
                    //回写日志状态
                    motifyLog(appliClientCheckNotifyServiceRequest, reqJson, status);
                }


            }
        }

        // appliClientCheckServiceResponse already carries responseHeadDTO, including any F001
        // overrides.
        return StanderResponse.builder().appliClientCheckServiceResponse(appliClientCheckServiceResponse).build();

    }

    /**
     * 获取回调地址
     *
     * @param request
     * @param requestType
     * @return
     */
    private Map<String, String> appliCheckNotifyUrl(StanderRequest request, String requestType) {

        Map<String, String> map = new HashMap<>();
        String orderNo = "";
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper();
        // G000 matches the channel order by order_no using the head requestId, and G004 matches by
        // policy_no using the body agencyPolicyRef. Other types add no condition.
        if ("G000".equals(requestType)) {
            orderNo = request.getAppliClientCheckNotifyServiceRequest().getHead().getRequestId();
            queryWrapper.eq("order_no", orderNo);
        } else if ("G004".equals(requestType)) {
            orderNo = request.getAppliClientCheckNotifyServiceRequest().getBody().getAgencyPolicyRef();
            queryWrapper.eq("policy_no", orderNo);
        }

        List<ApisBusiChannelOrder> list = apisBusiChannelOrderService.list(queryWrapper);

        // Only the first matching row is used; with no match the map stays empty and both reads in
        // execute return null.
        if (ObjectUtil.isNotEmpty(list) && list.size() > 0) {
            map.put(NOTIFY_URL, list.get(0).getNotifyUrl());
            map.put(ORDER_NO, list.get(0).getOrderNo());
        }

        return map;

    }


    /**
     * Finds the channel order by the body's businessNo, which was set from the original
     * agencyPolicyRef when the fetched file parsed. It writes a notifyAgent message log holding
     * the sent JSON and updates that order's status. Nothing is written when no order matches.
     */
    public void motifyLog(AppliClientCheckNotifyServiceRequest request, String resJson, String status) {
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper();
        String policyNo = request.getBody().getBusinessNo();
        queryWrapper.eq("policy_no", policyNo);
        List<ApisBusiChannelOrder> list = apisBusiChannelOrderService.list(queryWrapper);
        if (ObjectUtil.isNotEmpty(list) && list.size() > 0) {
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode("notifyAgent");
            apisBusiReqmsgLog.setPolicyNo(policyNo);
            apisBusiReqmsgLog.setLogContent(resJson);
            apisBusiReqmsgLog.setOrderNo(list.get(0).getOrderNo());
            apisBusiReqmsgLog.setLogType("1");
            apisBusiReqmsgLog.setCreator(list.get(0).getCreator());
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
            // This is the same row that supplied the log's order number and creator; updateById
            // writes the new status back to it.
            ApisBusiChannelOrder apisBusiChannelOrder = list.get(0);
            apisBusiChannelOrder.setStatus(status);
            apisBusiChannelOrderService.updateById(apisBusiChannelOrder);
        }

    }


    /**
     * Records a failed push with push status "4" and step 1, keeping the payload and target URL in
     * the task log.
     */
    public void taskLogSave(String businessKey, String requestString, String url, String errMsg) {
        // Empty keys become a fixed placeholder, so every row gets a businessKey and a non-empty
        // remark.
        if (StringUtils.isEmpty(businessKey)) {
            businessKey = "默认";
        }
        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
        apisBusiTaskLog.setPushType(GROUP_NOTIFY);
        apisBusiTaskLog.setBusinessKey(businessKey);
        apisBusiTaskLog.setRemark("订单号：" + businessKey);
        apisBusiTaskLog.setPushStep(1);
        apisBusiTaskLog.setPushContent(requestString);
        apisBusiTaskLog.setPushTargetUrl(url);
        apisBusiTaskLog.setLastPushTime(LocalDateTime.now());
        apisBusiTaskLog.setErrMsg(errMsg);
        log.warn("notify回调执行失败");
        apisBusiTaskLog.setPushStatus("4");
        apisBusiTaskLogService.saveOrUpdate(apisBusiTaskLog);
    }

}
