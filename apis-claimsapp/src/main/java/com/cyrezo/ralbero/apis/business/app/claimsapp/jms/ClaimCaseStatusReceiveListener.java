/*
 * Consumes case-status messages from RocketMQ topic allclaimTopic with tag caseStatusInfoTags and
 * forwards status updates for registered claims to external channels. onMessage delays each
 * message, parses it, finds the registration by report number, saves an MQ log row and calls
 * pushCaseStatus. pushCaseStatus stores any new claim and end-case numbers, resolves the channel
 * config, and builds push content. Content comes either from the channel-specific utils or from
 * the message body, with a notice URL added and a case status taken from a live claim-detail
 * query. It then saves a task log linked to the MQ log row's id and hands it to a push utility.
 * The claim-detail query needs the insured's name and ID, so getClaimDetail first fetches the
 * policy over HTTP through getPolicyDetailByPolicyNo.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.jms;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl.ClaimDetailHandler;
import com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl.ClaimNoticeFileHandler;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.CommonPushUtil;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.HuiZeUtil;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.JdazGatewayUtil;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.SDClaimInfoNotifyUtil;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.YaoPinBaoUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.constants.ClaimBusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimCaseStatus.ClaimCaseStatusRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimCaseStatus.ClaimCaseStatusServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request.ClaimNoticeFileServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request.ClaimNoticeFileServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp.ClaimNoticeFileInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe.GatewayData;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.request.ClaimDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.request.ClaimQueryInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.pushAgent.ClaimCommonsExecutorResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.client.RestTemplate;

/**
 * 理赔案件状态MQ消息监听器
 */
@Service
@RocketMQMessageListener(topic = "allclaimTopic", selectorExpression = "caseStatusInfoTags", consumerGroup = "apis-CaseStatus-Group")
public class ClaimCaseStatusReceiveListener implements RocketMQListener<String> {

    private static final Logger log = LoggerFactory.getLogger(ClaimCaseStatusReceiveListener.class);

    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    SDClaimInfoNotifyUtil sdClaimInfoNotifyUtil;

    @Autowired
    private ClaimNoticeFileHandler claimNoticeFileHandler;

    @Autowired
    private ClaimDetailHandler claimDetailHandler;

    @Autowired
    private YaoPinBaoUtil yaoPinBaoUtil;

    @Autowired
    private HuiZeUtil huiZeUtil;

    /**
     * Endpoint that getPolicyDetailByPolicyNo posts to. It comes from the policyDetailAddress
     * property, and Spring fails bean creation if that property is absent, because no default is
     * given.
     */
    @Value("${policyDetailAddress}")
    private String policyDetailAddress;

    /**
     * Used only for the policy-detail HTTP call.
     */
    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private JdazGatewayUtil jdazGatewayUtil;

    @Autowired
    private CommonPushUtil commonPushUtil;

    /**
     * Receives the raw JSON string. Only the interrupted-delay path throws out of this method;
     * every later failure is caught, logged, and recorded on the MQ log row when that row exists.
     */
    @Override
    public void onMessage(String message) {
        log.warn("received allclaimTopic:caseStatusInfoTags message: {}", message);
        // Captured before the delay, so the log row's create time reflects arrival rather than the
        // start of processing.
        Date currentDate = DateUtil.date();
        try {
            // Every message waits 5 seconds before processing. An interruption restores the
            // interrupt status and aborts processing.
            Thread.sleep(5000);
            log.warn("接收MQ消息延时5秒再处理.");
        } catch (InterruptedException e) {
            log.error("延时出错：", e);
            Thread.currentThread().interrupt();
            throw new IllegalStateException("延时被中断", e);
        }
        // "0" marks success. The catch block switches it to "1", and the finally block writes it
        // to the log row.
        String flag = "0";
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        try {

            // A malformed message, a null body or a null registNo throws here, before any log row
            // is saved, so such failures appear only in the error log.
            ClaimCaseStatusServiceRequest mqAll = JSON.parseObject(message, ClaimCaseStatusServiceRequest.class);
            ClaimCaseStatusRequestDTO mqBody = mqAll.getBody();
            Assert.notNull(mqBody.getRegistNo(), "错误数据，报案号为空！");
            ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRegistNo(mqBody.getRegistNo());
            // An unknown report number ends processing without saving a log row. The finally block
            // then finds no id and skips its update.
            if (ObjectUtil.isEmpty(apisBusiRequestRegist) || ObjectUtil.isEmpty(apisBusiRequestRegist.getRegistNo())) {
                log.warn("数据有误，案件不存在，报案号：{}", mqBody.getRegistNo());
                return;
            }

            apisMsgMqlogs.setCreateTime(currentDate);
            apisMsgMqlogs.setMessage(message);
            apisMsgMqlogs.setTopic("allclaimTopic:caseStatusInfoTags");
            apisMsgMqlogs.setConsumerGroup("apis-CaseStatus-Group");
            apisMsgMqlogs.setErrorFlag(flag);
            // The row is saved with flag "0" before pushing. Its id is used both as the task log's
            // relatedId and as the finally block's test for whether there is a row to update.
            apisMsgMqlogsService.save(apisMsgMqlogs);
            // businessType "0" is passed through to the push-eligibility rules and to the channel
            // utils' message builders.
            pushCaseStatus(apisBusiRequestRegist, mqBody, apisMsgMqlogs, "0");
        } catch (Exception e) {
            flag = "1";
            log.error("CaseStatusReceiveListener 异常: ", e);
        } finally {
            // Runs on success, on failure and after the early return. It updates only a saved row,
            // setting the final flag and the release time.
            if (!ObjectUtil.isEmpty(apisMsgMqlogs.getId())) {
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                apisMsgMqlogsService.updateById(apisMsgMqlogs);
            }
        }
    }

    /**
     * Public, so callers may pass another businessType and their own log row. Exceptions from the
     * policy or claim-detail lookups propagate to the caller, and no task log is saved in that
     * case.
     */
    public void pushCaseStatus(ApisBusiRequestRegist apisBusiRequestRegist, ClaimCaseStatusRequestDTO mqBody, ApisMsgMqlogs apisMsgMqlogs, String businessType) throws ApisBusinessException {

        // Ineligible registrations return here, before any database write.
        if (!isPushCase(apisBusiRequestRegist, businessType)) {
            log.warn("非需要推送数据，本次不推送...,报案号：{}", mqBody.getRegistNo());
            return;
        }

        // Claim number and end-case number are written together. If the message carries only one
        // of them, the other stored value is kept.
        if (!ObjectUtil.isEmpty(mqBody.getClaimNo()) || !ObjectUtil.isEmpty(mqBody.getEndCaseNo())) {
            apisBusiRequestRegist.setClaimNo(ObjectUtil.isEmpty(mqBody.getClaimNo()) ? apisBusiRequestRegist.getClaimNo() : mqBody.getClaimNo());
            apisBusiRequestRegist.setEndCaseNo(ObjectUtil.isEmpty(mqBody.getEndCaseNo()) ? apisBusiRequestRegist.getEndCaseNo() : mqBody.getEndCaseNo());
            // Persisted before content is built, so the new numbers are kept even if a later step
            // returns early or throws.
            apisBusiRequestRegistService.updateById(apisBusiRequestRegist);

        }

        // The lookup key is the push type from getPushUrl plus the suffix "Url". The result only
        // supplies the user-code fallback, the target URL and the creator further down.
        ApisChannelConfigs channelConfig = new ApisChannelConfigs();
        channelConfig.setConfigCode(getPushUrl(apisBusiRequestRegist) + "Url");
        channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);

        String pushContent = null;
        // Computed from the registration alone, independent of which content branch runs below.
        int pushResultType = getPushResultType(apisBusiRequestRegist);
        // Customized channels take content from yaoPinBaoUtil first and try huiZeUtil only when
        // that is empty. If both are empty, nothing is logged or pushed.
        if (isCustomization(apisBusiRequestRegist.getChannelType(), apisBusiRequestRegist.getChannelCode())) {
            pushContent = yaoPinBaoUtil.dealMessage(apisBusiRequestRegist, mqBody, businessType);
            if (ObjectUtil.isEmpty(pushContent)) {
                pushContent = huiZeUtil.dealMessage(apisBusiRequestRegist, mqBody, businessType);
            }
            if (ObjectUtil.isEmpty(pushContent)) {
                log.warn("没有适合处理的推送数据，本次不推送。。。。");
                return;
            }
            log.warn("处理之后推送报文为，{}", pushContent);
        } else {
            // Only these three case-status values from the incoming message trigger a notice-file
            // lookup. The user is the registration's user code, else the config's user code, else
            // an empty string.
            if ("05".equals(mqBody.getCaseStatus()) || "08".equals(mqBody.getCaseStatus()) || "10".equals(mqBody.getCaseStatus())) {
                RequestHeadDTO requestHeadDTO = RequestHeadDTO.initRequestHead();
                requestHeadDTO.setUser(ObjectUtil.isNotEmpty(apisBusiRequestRegist.getUserCode()) ? apisBusiRequestRegist.getUserCode() : ObjectUtil.isEmpty(channelConfig) ? "" : channelConfig.getUserCode());
                ClaimNoticeFileServiceRequest claimNoticeFileServiceRequest = ClaimNoticeFileServiceRequest
                        .builder()
                        .head(requestHeadDTO)
                        .body(ClaimNoticeFileServiceRequestDTO.builder().claimNo(mqBody.getClaimNo()).policyNo(mqBody.getPolicyNo()).build())
                        .build();
                // A failed notice lookup is logged and swallowed, so the push continues without
                // noticeUrl. When documents exist, only the first document's URL is used.
                try {
                    StanderResponse standerResponse = claimNoticeFileHandler.claimNoticeQuery(
                            StanderRequest.builder()
                                    .claimNoticeFileServiceRequest(claimNoticeFileServiceRequest)
                                    .build()
                    );
                    if (!ObjectUtil.isEmpty(standerResponse)
                            && !ObjectUtil.isEmpty(standerResponse.getClaimNoticeFileServiceResponse())
                            && !ObjectUtil.isEmpty(standerResponse.getClaimNoticeFileServiceResponse().getBody())
                            && !ObjectUtil.isEmpty(standerResponse.getClaimNoticeFileServiceResponse().getBody().getDocumentList())
                    ) {
                        mqBody.setNoticeUrl(standerResponse.getClaimNoticeFileServiceResponse().getBody().getDocumentList().get(0).getDocumentUrl());
                    }
                } catch (Exception e) {
                    log.error("获取理赔通知书出错：", e);
                }
            }
            // This replaces the message's status with the status from a live claim-detail query.
            // It must run after the notice check above, which tests the original message status. A
            // failed query throws and aborts the push.
            mqBody.setCaseStatus(getCaseStatus(apisBusiRequestRegist));
            // For channel type "17" the body is wrapped in a gateway envelope holding one type
            // name and the body as a JSON object. If the gateway util returns empty content, the
            // plain JSON of mqBody is used instead.
            if (isJdazGateway(apisBusiRequestRegist)) {
                GatewayData gatewayData = GatewayData.builder().paramType(Arrays.asList("com.jd.insurance.dto.report.al.ClaimCaseStatusDto")).param(Arrays.asList(JSONObject.parseObject(JSON.toJSONString(mqBody)))).build();
                pushContent = jdazGatewayUtil.getGateWayContent(JSON.toJSONString(gatewayData), "com.cyrezo.fuwujia.guzhu.claim.status");
            }
            if (ObjectUtil.isEmpty(pushContent)) {
                pushContent = JSON.toJSONString(mqBody);
            }
        }

        // Each push starts as step 0 with status "0". It is keyed by report number, and its push
        // type matches the prefix of the config lookup key.
        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
        apisBusiTaskLog.setPushStep(0);
        apisBusiTaskLog.setPushStatus("0");
        apisBusiTaskLog.setBusinessKey(mqBody.getRegistNo());
        apisBusiTaskLog.setPushType(getPushUrl(apisBusiRequestRegist));
        apisBusiTaskLog.setPushContent(pushContent);
        apisBusiTaskLog.setRelatedId(apisMsgMqlogs.getId());

        // The target URL and creator are set only when a config with a value was found; otherwise
        // they stay unset on the saved log.
        if (ObjectUtil.isNotEmpty(channelConfig) && ObjectUtil.isNotEmpty(channelConfig.getConfigValue())) {
            apisBusiTaskLog.setPushTargetUrl(channelConfig.getConfigValue());
            apisBusiTaskLog.setCreator(channelConfig.getUserCode());
        }

        apisBusiTaskLogService.save(apisBusiTaskLog);

        // Type 1 goes to asyncNoticeAgent with the expected response class, and type 2 goes to
        // asyncNoticeComment. Any other type falls through to huiZeUtil.notify, but only when the
        // channel code is a huiZe case.
        if (pushResultType == ClaimBusinessConstants.CLAIM_STATUS_PUSH_TOTAL_TYPE_1) {
            commonPushUtil.asyncNoticeAgent(apisBusiTaskLog, ClaimCommonsExecutorResponse.class);
        } else if (pushResultType == ClaimBusinessConstants.CLAIM_STATUS_PUSH_TOTAL_TYPE_2) {
            commonPushUtil.asyncNoticeComment(apisBusiTaskLog);
        } else if (huiZeUtil.isHuiZeCase(apisBusiRequestRegist.getChannelCode())) {
            huiZeUtil.notify(apisBusiTaskLog);
        }
    }

    /**
     * The checks run in order: channel type "17", then a yaoPinBao code, then a huiZe code.
     * Example: type "17" with a yaoPinBao code yields type 1, because the first check wins. A
     * channel matching none of the checks also yields type 1.
     */
    private int getPushResultType(ApisBusiRequestRegist apisBusiRequestRegist) {
        if ("17".equals(apisBusiRequestRegist.getChannelType())) {
            return ClaimBusinessConstants.CLAIM_STATUS_PUSH_TOTAL_TYPE_1;
        }
        if (yaoPinBaoUtil.isYaoPinBaoCase(apisBusiRequestRegist.getChannelCode())) {
            return ClaimBusinessConstants.CLAIM_STATUS_PUSH_TOTAL_TYPE_2;
        }
        if (huiZeUtil.isHuiZeCase(apisBusiRequestRegist.getChannelCode())) {
            return ClaimBusinessConstants.CLAIM_STATUS_PUSH_TOTAL_TYPE_3;
        }
        return ClaimBusinessConstants.CLAIM_STATUS_PUSH_TOTAL_TYPE_1;
    }

    /**
     * True exactly when the registration's channel type is "17".
     */
    private boolean isJdazGateway(ApisBusiRequestRegist apisBusiRequestRegist) {
        if ("17".equals(apisBusiRequestRegist.getChannelType())) {
            return true;
        }
        return false;
    }

    /**
     * The yaoPinBao and huiZe codes map to fixed task values; any other registration is looked up
     * by channel type in the TYPE_TO_URL map. The result serves both as the config-key prefix and
     * as the task log's push type.
     */
    private String getPushUrl(ApisBusiRequestRegist apisBusiRequestRegist) {
        if (yaoPinBaoUtil.isYaoPinBaoCase(apisBusiRequestRegist.getChannelCode())) {
            return ApisAutoTaskConstantsEnum.CLAIM_CASE_STATUS_NOTIFY_YI_YAO_BAO.getValue();
        }
        if (huiZeUtil.isHuiZeCase(apisBusiRequestRegist.getChannelCode())) {
            return ApisAutoTaskConstantsEnum.CLAIM_CASE_STATUS_NOTIFY_HUI_ZE.getValue();
        }
        return BusinessConstants.CLAIM_CASE_STATUS_MQ.TYPE_TO_URL.get(apisBusiRequestRegist.getChannelType());
    }

    /**
     * Walks the response to the status with no null checks, so a missing detail response or body
     * throws instead of returning a status.
     */
    private String getCaseStatus(ApisBusiRequestRegist apisBusiRequestRegist) throws ApisBusinessException {
        StanderResponse response = getClaimDetail(apisBusiRequestRegist);
        log.warn("查询案件状态响应报文为：{}", JSON.toJSONString(response));
        return response.getClaimDetailResponse().getBody().getStatus();
    }

    /**
     * 报案详情查询
     */
    public StanderResponse getClaimDetail(ApisBusiRequestRegist apisBusiRequestRegist) throws ApisBusinessException {
        // The policy is fetched first because the claim-detail query needs the insured's name and
        // ID number. Any failure there throws ApisBusinessException before the detail query is
        // built.
        PolicyDTO policyDTO = getPolicyDetailByPolicyNo(apisBusiRequestRegist.getPolicyNo());
        Boolean flag = isCommercialInsurance(policyDTO);
        // For a commercial policy the first entry of the insured list is used; otherwise the first
        // individual insured of the first coverage item. Name and ID come from the same person in
        // both cases.
        String insuredName = flag ? policyDTO.getInsuredList().get(0).getInsuredName() : policyDTO.getCoverage().getItemList().get(0).getInsuredIdvList().get(0).getInsuredName();
        String insuredId = flag ? policyDTO.getInsuredList().get(0).getIdentifyNumber() : policyDTO.getCoverage().getItemList().get(0).getInsuredIdvList().get(0).getIdentifyNumber();
        StanderRequest request = StanderRequest.builder()
                .header(StanderHeader.builder().businessKey("caseDetail").build())
                .claimDetailServiceRequest(ClaimDetailServiceRequest.builder()
                        .body(ClaimQueryInfo.builder()
                                .claimNo(apisBusiRequestRegist.getClaimNo())
                                .registNo(apisBusiRequestRegist.getRegistNo())
                                .insuredName(insuredName)
                                .identifyNumber(insuredId)
                                .build())
                        .head(com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO.builder().build())
                        .build())
                .build();
        // The response from execute is passed through beforeReturn with the same request, and that
        // post-processed response is what callers read.
        StanderResponse response = claimDetailHandler.execute(request);
        response = claimDetailHandler.beforeReturn(request, response);
        return response;
    }

    /**
     * Returns false only when the first coverage item has a non-empty individual-insured list. Any
     * exception while reading, such as missing coverage or an empty item list, leaves it true, so
     * the insured list is read instead.
     */
    private Boolean isCommercialInsurance(PolicyDTO policyDTO) {
        Boolean flag = true;
        try {
            if (!ObjectUtil.isEmpty(policyDTO.getCoverage().getItemList().get(0).getInsuredIdvList())) {
                flag = false;
            }
        } catch (Exception e) {
        }

        return flag;
    }

    /**
     * Sends user code "JME_USER" both in the header and as operateCode, with businessNature2 "all"
     * and status-query flag "N". A policy is returned only when every check below passes; each
     * other outcome throws ApisBusinessException.
     */
    public PolicyDTO getPolicyDetailByPolicyNo(String policyNo) throws ApisBusinessException {
        String userCode = "JME_USER";
        StanderRequest request = StanderRequest.builder()
                .header(
                        StanderHeader
                                .builder()
                                .userCode(userCode)
                                .build()
                )
                .build();
        //请求报文
        PolicyDetailRequestDTO policyDetailRequestDTO = PolicyDetailRequestDTO.builder()
                .policyNo(policyNo)
                .businessNature2("all")
                .operateCode(userCode)
                .isStatusQueryFlag("N").build();

        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder()
                .requestHead(
                        com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO.initRequestHead()
                )
                .requestBody(policyDetailRequestDTO)
                .build();
        request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
        log.warn("保单详情查询接口请求报文：{}", JSON.toJSONString(policyDetailServiceRequest));

        // postForObject returns null on an empty body, which leads to the POLICY_DETAIL_FAIL
        // branch. HTTP errors surface as RestTemplate exceptions rather than
        // ApisBusinessException.
        WebResponse webResponse = restTemplate.postForObject(policyDetailAddress, request, WebResponse.class);
        String resStr = null;
        if (null != webResponse) {
            resStr = JSON.toJSONString(webResponse);
        }
        log.warn("保单详情查询接口响应报文：{}", resStr);
        if (!ObjectUtil.isEmpty(webResponse) && !ObjectUtil.isEmpty(webResponse.getResult())) {
            if (webResponse.getSuccess()) {
                // The result is converted by a JSON round trip into StanderResponse.
                StanderResponse standerResponse = JSON.parseObject(JSON.toJSONString(webResponse.getResult()), StanderResponse.class);
                PolicyDetailResponse policyDetailResponse = standerResponse.getPolicyDetailResponse();
                if (!ObjectUtil.isEmpty(policyDetailResponse) && !ObjectUtil.isEmpty(policyDetailResponse.getResponseHead()) && !ObjectUtil.isEmpty(policyDetailResponse.getResponseBody())) {
                    // Head status 1 with a non-empty policy counts as success. Any other status,
                    // or a missing policy, throws with the remote appMessage and appCode.
                    if (1 == policyDetailResponse.getResponseHead().getStatus() && !ObjectUtil.isEmpty(policyDetailResponse.getResponseBody().getPolicy())) {
                        return policyDetailResponse.getResponseBody().getPolicy();
                    } else {
                        String appCode = policyDetailResponse.getResponseHead().getAppCode();
                        String appMessage = policyDetailResponse.getResponseHead().getAppMessage();
                        log.error("获取保单详情接口失败：" + appMessage + ",错误代码：" + appCode);
                        throw new ApisBusinessException(appMessage, appCode);
                    }
                } else {
                    throw new ApisBusinessException(ErrorCode.POLICY_DETAIL_FAIL.getMessage(), ErrorCode.POLICY_DETAIL_FAIL.getCode());
                }
            } else {
                throw new ApisBusinessException(webResponse.getMessage(), webResponse.getCode());
            }
        } else {
            throw new ApisBusinessException(ErrorCode.POLICY_DETAIL_FAIL.getMessage(), ErrorCode.POLICY_DETAIL_FAIL.getCode());
        }
    }

    /**
     * Channel type "17" is always pushed regardless of businessType. Otherwise the yaoPinBao and
     * huiZe push rules decide, and each of them receives businessType.
     */
    public Boolean isPushCase(ApisBusiRequestRegist apisBusiRequestRegist, String businessType) {
        if ("17".equals(apisBusiRequestRegist.getChannelType())) {
            return true;
        }
        if (yaoPinBaoUtil.isYaoPinBaoPush(businessType, apisBusiRequestRegist.getChannelCode())) {
            return true;
        }
        if (huiZeUtil.isHuiZePush(businessType, apisBusiRequestRegist.getChannelCode())) {
            return true;
        }
        return false;
    }

    /**
     * True when the channel code is a yaoPinBao or huiZe case. Such channels get content from
     * those utils instead of the generic notice-and-status path.
     */
    public Boolean isCustomization(String channelType, String channelCode) {
        if (yaoPinBaoUtil.isYaoPinBaoCase(channelCode)) {
            return true;
        }
        if (huiZeUtil.isHuiZeCase(channelCode)) {
            return true;
        }
        return false;
    }
}
