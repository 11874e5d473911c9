/*
 * Pushes policy changes from the insurance core to the agent channels configured for them.
 * pushPolicyDetailToAgent fetches a policy's detail and maps it into the push request model. For
 * some endorsement types it adds endorsement and basic-policy data, then sends the result to every
 * matching channel. pushPolicySurrenderToAgent instead builds a refund notice from the endorsement
 * list, the channel order and the installment orders. Both find their targets through
 * getNeedPushChannels, encrypt the JSON per channel user with jdazAes, post it through
 * HttpRequestService and decrypt the reply. Each attempt is stored as an ApisBusiTaskLog whose
 * status starts at "0" and ends as "1" on a success reply or "4" otherwise.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.RandomUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderBasicsPolicyQueryHandler;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderCorrectListQueryHandler;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderPolicyDetailHandler;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.utils.JDAZAesUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderPacket;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.BasicsPolicyQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.BasicsPolicyQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseListQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseListQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewalInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.SalesDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwResultMsgDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushEndorseDetailRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushEndorseDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushPolicyAppliClient;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushPolicyBeneficiary;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushPolicyCoverage;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushPolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushPolicyDetailRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushPolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushPolicyInsured;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushPolicyItemKind;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushPolicyItemMain;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushPolicyMain;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushPolicyRenewalInfo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushPolicyRiskInfo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request.PushPolicySales;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BasicsPolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BasicsPolicyQueryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BeneficiaryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseListQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelInstallmentOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * @Description: 保单推送
 */
@Component
public class PushToAgentUtil {
    private static final Logger log = LoggerFactory.getLogger(PushToAgentUtil.class);
    /**
     * Handlers and services used as the data sources and sinks for the two push flows: core-system
     * queries (policy detail, endorsement list, basic policy), channel configuration and user
     * lookups, order tables, the HTTP sender and the task log store.
     */
    @Autowired
    StanderPolicyDetailHandler standerPolicyDetailHandler;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;
    @Autowired
    HttpRequestService httpRequestService;
    @Autowired
    StanderCorrectListQueryHandler standerCorrectListQueryHandler;
    @Autowired
    ApisBusiChannelInstallmentOrderService apisBusiChannelInstallmentOrderService;
    @Autowired
    ApisChannelUserService apisChannelUserService;
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;
    @Autowired
    StanderBasicsPolicyQueryHandler standerBasicsPolicyQueryHandler;

    /**
     * Direction flags for jdazAes: only ENCRYPT_CONTENT encrypts; any other value, DECRYPT_CONTENT
     * included, decrypts.
     */
    private static final String ENCRYPT_CONTENT = "encrypt";
    private static final String DECRYPT_CONTENT = "decrypt";
    /**
     * Business type used as value_type when looking up channels for surrender pushes.
     */
    private static final String FULL_SURRENDER = "ET";
    /**
     * Replaces the incoming message type "E" for endorse types "06" and "12", so channel configs
     * are looked up under this value instead of "E".
     */
    private static final String GENERAL_CORRECTION = "EB";
    /**
     * Message type that enables the endorse-type checks in pushPolicyDetailToAgent.
     */
    private static String BUSS_TYPE_E = "E";

    /**
     * Runs on the executor bean named scheduleTaskNotifyExecutor when called through the Spring
     * proxy, so the caller does not wait and sees no result. Outcomes exist only as task log rows
     * and log lines. Checked exceptions declared here come from getPolicyDetail.
     */
    @Async(value = "scheduleTaskNotifyExecutor")
    public void pushPolicyDetailToAgent(LitigationUwResultMsgDTO msg) throws ApisBusinessException {
        log.warn("推送最新保单信息给渠道mq：{}", JSON.toJSONString(msg));
        // An empty detail (no response or no body) ends the push before any channel lookup or task
        // log is written.
        PolicyDetailResponse policyDetailResponse = getPolicyDetail(msg.getPolicyNo());
        if (ObjectUtil.isEmpty(policyDetailResponse)) {
            log.warn("推送最新保单信息给渠道,返回为空,保单号:{}", msg.getPolicyNo());
            return;
        }
        // main is kept for the lambda below, where its operateCode is the fallback channel user
        // when a channel config has no userCode.
        MainDTO main = policyDetailResponse.getResponseBody().getPolicy().getMain();
        // The policy's agent code is the channel code used in the channel-config lookups.
        String agentCode = policyDetailResponse.getResponseBody().getPolicy().getSalesList().getAgentCode();
        // Defaults: the message type as business type, the policy-info push type, and the policy
        // number as key. Only a message type equal to BUSS_TYPE_E with endorse type "06" or "12"
        // changes them.
        String businessType = msg.getMsgType();
        String pushType = ApisAutoTaskConstantsEnum.PUSH_POLICY_INFO_TO_AGENT.getKey();
        String businessKey = msg.getPolicyNo();
        if (BUSS_TYPE_E.equals(businessType)) {
            //保全通知
            if ("06".equals(msg.getEndorseType())) {
                businessType = GENERAL_CORRECTION;
                pushType = ApisAutoTaskConstantsEnum.PUSH_POLICY_PRESERVATION_TO_AGENT.getKey();
                businessKey = msg.getApplyNo();
            }
            if ("12".equals(msg.getEndorseType())) {
                businessType = GENERAL_CORRECTION;
                pushType = ApisAutoTaskConstantsEnum.PUSH_POLICY_PRESERVATION_TO_AGENT.getKey();
                // For "12" the key gets a random suffix in 0..999, e.g. policy P1 becomes
                // "P1_457", so keys for the same policy vary between calls.
                businessKey += "_" + RandomUtil.randomInt(1000);
            }
        }
        // Channel lookup happens before the request body is built, so policies with no configured
        // channel cost no mapping or endorsement queries.
        List<ApisChannelConfigs> needPushChannels = getNeedPushChannels(businessType, agentCode, msg.getGoodsCode());
        if (ObjectUtil.isEmpty(needPushChannels)) {
            log.warn("推送最新保单信息给渠道,没有配置推送渠道,保单号:{}", msg.getPolicyNo());
            return;
        }
        PushPolicyDetailRequestDTO requestBody = buildPushPolicyDetailRequest(policyDetailResponse.getResponseBody());
        // The enrichment branches test only the endorse type, not the message type.
        if ("06".equals(msg.getEndorseType())) {
            // For "06" an empty endorsement list stops the whole push, including channels already
            // resolved.
            EndorseListQueryResponseDTO endorseListQueryResponse = getEndorseDetail(msg);
            if (ObjectUtil.isEmpty(endorseListQueryResponse)) {
                log.warn("推送最新保单信息给渠道,没有查询到批单信息,保单号:{}", msg.getPolicyNo());
                return;
            }
            // getEndorseDetail returns a body only when its count is above zero, and the first
            // entry of its list supplies the endorsement fields copied over the mapped main node.
            MainEndorResponseDTO mainEndorResponseDTO = endorseListQueryResponse.getEndorseList().get(0);
            //更新requestbody
            PushPolicyMain policyMain = requestBody.getPolicy().getMain();
            policyMain.setEndorseNo(mainEndorResponseDTO.getEndorseNo());
            policyMain.setEndorseText(mainEndorResponseDTO.getEndorseText());
            policyMain.setValidDateStr(mainEndorResponseDTO.getValidDateStr());
            policyMain.setEndorseType(mainEndorResponseDTO.getEndorseType());
            //基本保单带出
            List<BasicsPolicyQueryDTO> basicsPolicyQueryList = getBasicsPolicyList(msg.getPolicyNo());
            //按序号给被保人塞入基本保单信息
            buildBasicsPolicyQueryList(requestBody, basicsPolicyQueryList);
        }
        if ("12".equals(msg.getEndorseType())) {
            List<BasicsPolicyQueryDTO> basicsPolicyQueryList = getBasicsPolicyList(msg.getPolicyNo());
            //按序号给被保人塞入基本保单信息
            buildBasicsPolicyQueryList(requestBody, basicsPolicyQueryList);
        }

        // The plaintext is serialised once and shared by all channels; only the encryption differs
        // per channel user.
        PushPolicyDetailRequest pushPolicyDetailRequest = PushPolicyDetailRequest.builder()
                .requestHead(RequestHeadDTO.initRequestHead())
                .requestBody(requestBody)
                .build();
        String pushContent = JSON.toJSONString(pushPolicyDetailRequest);
        log.warn("推送最新保单信息给渠道,加密前请求报文:{}", pushContent);
        // Copies into effectively final locals so the forEach lambda can capture them.
        String finalPushType = pushType;
        String finalBusinessKey = businessKey;
        needPushChannels.forEach(t -> {
            // A config's own userCode takes precedence; otherwise the policy's operateCode picks
            // the channel user whose credentials derive the key.
            ApisChannelUser apisChannelUser = getApisChannelUser(StringUtils.isNotEmpty(t.getUserCode()) ? t.getUserCode() : main.getOperateCode());
            if (apisChannelUser == null) {
                log.warn("推送最新保单信息给渠道,渠道用户不存在,渠道代码：{},保单号：{}", t.getChannelCode(), msg.getPolicyNo());
                // Returning from the lambda skips only this channel; no task log is written for
                // it.
                return;
            }
            // Encrypted per channel because the key seed comes from that channel user's code and
            // password.
            String requestContent = jdazAes(apisChannelUser, pushContent, ENCRYPT_CONTENT);
            ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
            String pushUrl = t.getConfigValue();
            apisBusiTaskLog.setPushTargetUrl(pushUrl);
            // Log starts as step 1 with status "0"; the later branches overwrite the status before
            // the finally block saves it.
            apisBusiTaskLog.setPushStep(1);
            // Business key is the channel code followed by the key chosen above, e.g. "C01" +
            // "P1_457".
            apisBusiTaskLog.setBusinessKey(t.getChannelCode() + finalBusinessKey);
            apisBusiTaskLog.setPushStatus("0");
            apisBusiTaskLog.setPushType(finalPushType);
            StanderPacket standerPacket = StanderPacket.builder()
                    .userCode(apisChannelUser.getUserCode())
                    .content(requestContent)
                    .build();
            apisBusiTaskLog.setPushContent(JSON.toJSONString(standerPacket));
            apisBusiTaskLog.setLastPushTime(LocalDateTime.now());
            try {
                // The reply is decrypted with the same channel user's key. It counts as successful
                // only when its head status equals the configured success code.
                StanderPacket responsePacket = httpRequestService.convertAndSendForAgent(apisBusiTaskLog.getPushTargetUrl(), standerPacket, StanderPacket.class, finalPushType);
                if (ObjectUtil.isNotEmpty(responsePacket)) {
                    String responseStr = jdazAes(apisChannelUser, responsePacket.getContent(), DECRYPT_CONTENT);
                    ResponseHeadDTO responseHead = JSON.parseObject(responseStr, ResponseHeadDTO.class);
                    if (ObjectUtil.isNotEmpty(responseHead) && CommonConstant.FccbResponseCode.SUCCESS.intValue() == responseHead.getStatus()) {
                        apisBusiTaskLog.setPushStatus("1");
                    } else {
                        apisBusiTaskLog.setPushStatus("4");
                    }
                    // The reply head is stored as JSON in errMsg whether or not it reported
                    // success.
                    apisBusiTaskLog.setErrMsg(JSON.toJSONString(responseHead));
                } else {
                    apisBusiTaskLog.setPushStatus("4");
                    apisBusiTaskLog.setErrMsg("未返回内容");
                }
            } catch (Exception e) {
                log.error("推送最新保单信息给渠道失败，渠道代码：{},保单号：{}", t.getChannelCode(), msg.getPolicyNo());
                apisBusiTaskLog.setPushStatus("4");
                apisBusiTaskLog.setErrMsg(e.getLocalizedMessage());

            } finally {
                // Saved in finally, so every channel that got past the user check leaves one log
                // record whatever happened.
                apisBusiTaskLogService.saveOrUpdate(apisBusiTaskLog);
            }
        });

    }

    /**
     * Attaches one basic-policy record to each insured of the first coverage item whose serialNo
     * equals the record's serialNo. Other coverage items are not visited. Insureds without a
     * matching serial number keep no basic policy, and only the first match per insured is used.
     * Records are copied into a fresh BasicsPolicyDTO by property name.
     */
    private void buildBasicsPolicyQueryList(PushPolicyDetailRequestDTO requestBody, List<BasicsPolicyQueryDTO> basicsPolicyQueryList) {
        if (basicsPolicyQueryList == null) {
            return;
        }
        List<PushPolicyItemMain> policyItemMains = requestBody.getPolicy().getCoverage().getItemList();
        List<PushPolicyInsured> pushPolicyInsureds = policyItemMains.get(0).getInsuredIdvList();
        for (PushPolicyInsured insured : pushPolicyInsureds) {
            for (BasicsPolicyQueryDTO basicsPolicyQueryDTO : basicsPolicyQueryList) {
                if (Objects.equals(insured.getSerialNo(), basicsPolicyQueryDTO.getSerialNo())) {
                    BasicsPolicyDTO basicsPolicyDTO = BasicsPolicyDTO.builder().build();
                    BeanUtil.copyProperties(basicsPolicyQueryDTO, basicsPolicyDTO);
                    insured.setBasicsPolicy(basicsPolicyDTO);
                    break;
                }
            }
        }
    }

    /**
     * Queries basic policies for a policy and keeps one record per insured serial number, the one
     * with the highest sign. Returns null when the response, its inner response or a success
     * status is missing, and an empty list when the successful response lists no records.
     */
    public List<BasicsPolicyQueryDTO> getBasicsPolicyList(String policyNo) throws ApisBusinessException {
        List<BasicsPolicyQueryDTO> basicsPolicyQueryList = new ArrayList<>();
        StanderRequest request = StanderRequest.builder().build();
        BasicsPolicyQueryRequest basicsPolicyQueryRequest = BasicsPolicyQueryRequest.builder()
                .requestHead(RequestHeadDTO.initRequestHead())
                .requestBody(BasicsPolicyQueryRequestDTO.builder()
                        .policyNo(policyNo)
                        .build())
                .build();
        request.setBasicsPolicyQueryRequest(basicsPolicyQueryRequest);
        StanderResponse response = standerBasicsPolicyQueryHandler.execute(request);
        if (ObjectUtil.isNotEmpty(response) && ObjectUtil.isNotEmpty(response.getBasicsPolicyQueryResponse()) &&
                CommonConstant.FccbResponseCode.SUCCESS.intValue() == response.getBasicsPolicyQueryResponse().getResponseHead().getStatus()) {
            List<BasicsPolicyQueryDTO> responseList = response.getBasicsPolicyQueryResponse().getResponseBody().getBasicsPolicy();
            //按被保人序号分组
            Map<Integer, List<BasicsPolicyQueryDTO>> mapListAll = responseList.
                    stream().collect(Collectors.groupingBy(BasicsPolicyQueryDTO::getSerialNo));
            for (Map.Entry<Integer, List<BasicsPolicyQueryDTO>> entry : mapListAll.entrySet()) {
                List<BasicsPolicyQueryDTO> basicsPolicyQueryDTOS = entry.getValue();
                //获取每一组数据中sign最大值的那条数据
                BasicsPolicyQueryDTO latestSignPolicy = basicsPolicyQueryDTOS.stream().max((e1, e2) -> {
                    Integer a = Integer.parseInt(e1.getSign().replaceAll("\\.", ""));
                    return a.compareTo(Integer.parseInt(e2.getSign().replaceAll("\\.", "")));
                }).get();

                basicsPolicyQueryList.add(latestSignPolicy);
            }
            return basicsPolicyQueryList;
        }
        return null;
    }

    /**
     * Maps the core policy-detail body to the push model node by node. Flat nodes are copied by
     * matching property names with BeanUtil. Coverage items, insureds, beneficiaries and item
     * kinds are rebuilt element by element into their push types. The appliClient, item list,
     * insured list and item-kind list are iterated directly and so must be present.
     */
    private PushPolicyDetailRequestDTO buildPushPolicyDetailRequest(PolicyDetailResponseDTO responseBody) {
        PushPolicyDetailRequestDTO pushPolicyDetailRequestDTO = PushPolicyDetailRequestDTO.builder()
                .newApplyNo(responseBody.getNewApplyNo())
                .build();
        //policy节点
        PushPolicyDTO pushPolicy = PushPolicyDTO.builder().build();
        //main节点
        MainDTO main = responseBody.getPolicy().getMain();
        PushPolicyMain policyMain = PushPolicyMain.builder().build();
        // The main node gets only the policy fields here; endorsement fields are filled later by
        // the caller for endorse type "06".
        BeanUtil.copyProperties(main, policyMain);
        pushPolicy.setMain(policyMain);

        //appliClient节点
        List<AppliClientDTO> appliClientDTOList = responseBody.getPolicy().getAppliClient();
        List<PushPolicyAppliClient> pushPolicyAppliClientList = new ArrayList<>();
        for (AppliClientDTO appliClientDTO : appliClientDTOList) {
            PushPolicyAppliClient pushPolicyAppliClient = PushPolicyAppliClient.builder().build();
            BeanUtil.copyProperties(appliClientDTO, pushPolicyAppliClient);
            pushPolicyAppliClientList.add(pushPolicyAppliClient);
        }
        pushPolicy.setAppliClient(pushPolicyAppliClientList);

        //sales节点
        PushPolicySales pushPolicySales = PushPolicySales.builder().build();
        SalesDTO salesDTO = responseBody.getPolicy().getSalesList();
        BeanUtil.copyProperties(salesDTO, pushPolicySales);
        pushPolicy.setSales(pushPolicySales);

        //riskInfo节点
        PushPolicyRiskInfo pushPolicyRiskInfo = PushPolicyRiskInfo.builder().build();
        RiskInfoDTO riskInfo = responseBody.getPolicy().getRiskInfo();
        BeanUtil.copyProperties(riskInfo, pushPolicyRiskInfo);
        pushPolicy.setRiskInfo(pushPolicyRiskInfo);

        //renewal节点
        PushPolicyRenewalInfo pushPolicyRenewalInfo = PushPolicyRenewalInfo.builder().build();
        RenewalInfoDTO renewalInfoDTO = responseBody.getPolicy().getRenewalInfoDTO();
        BeanUtil.copyProperties(renewalInfoDTO, pushPolicyRenewalInfo);
        pushPolicy.setRenewal(pushPolicyRenewalInfo);

        //coverage节点
        PushPolicyCoverage pushPolicyCoverage = PushPolicyCoverage.builder().build();
        List<ItemMainDTO> itemMainList = responseBody.getPolicy().getCoverage().getItemList();
        List<PushPolicyItemMain> policyItemMains = new ArrayList<>();
        for (ItemMainDTO itemMain : itemMainList) {
            PushPolicyItemMain pushPolicyItemMain = PushPolicyItemMain.builder().build();
            BeanUtil.copyProperties(itemMain, pushPolicyItemMain);

            //insuredIdvList节点
            List<PushPolicyInsured> insuredIdvList = new ArrayList<>();
            for (InsuredIdvDTO insuredIdvDTO : itemMain.getInsuredIdvList()) {
                PushPolicyInsured policyInsured = PushPolicyInsured.builder().build();
                BeanUtil.copyProperties(insuredIdvDTO, policyInsured);
                // The beneficiary list is built only when the source has beneficiaries; otherwise
                // this code does not set it.
                if (ObjectUtil.isNotEmpty(insuredIdvDTO.getBeneficiary())) {
                    //受益人
                    List<PushPolicyBeneficiary> beneficiaryList = new ArrayList<>();
                    for (BeneficiaryDTO beneficiaryDTO : insuredIdvDTO.getBeneficiary()) {
                        PushPolicyBeneficiary pushPolicyBeneficiary = PushPolicyBeneficiary.builder().build();
                        BeanUtil.copyProperties(beneficiaryDTO, pushPolicyBeneficiary);
                        beneficiaryList.add(pushPolicyBeneficiary);
                    }
                    policyInsured.setBeneficiary(beneficiaryList);
                }
                insuredIdvList.add(policyInsured);
            }
            pushPolicyItemMain.setInsuredIdvList(insuredIdvList);

            //pushPolicyItemKind节点
            List<PushPolicyItemKind> pushPolicyItemKindList = new ArrayList<>();
            for (ItemKindDTO itemKindDTO : itemMain.getItemKind()) {
                PushPolicyItemKind pushPolicyItemKind = PushPolicyItemKind.builder().build();
                BeanUtil.copyProperties(itemKindDTO, pushPolicyItemKind);
                pushPolicyItemKindList.add(pushPolicyItemKind);
            }
            pushPolicyItemMain.setItemKind(pushPolicyItemKindList);
            policyItemMains.add(pushPolicyItemMain);
        }
        pushPolicyCoverage.setItemList(policyItemMains);
        pushPolicy.setCoverage(pushPolicyCoverage);
        //policy节点
        pushPolicyDetailRequestDTO.setPolicy(pushPolicy);

        return pushPolicyDetailRequestDTO;
    }

    /**
     * Derives a key seed from the channel user's code and password with des3EncodeCbc, then
     * encrypts to or decrypts from Base64 with that seed. The same user must be used on both legs
     * of an exchange for the reply to decrypt.
     */
    private String jdazAes(ApisChannelUser apisChannelUser, String pushContent, String type) {
        String seed = JDAZAesUtils.des3EncodeCbc(apisChannelUser.getUserCode(), apisChannelUser.getPwd());
        String content = "";
        if (ENCRYPT_CONTENT.equals(type)) {
            content = JDAZAesUtils.encryptBase64(seed, pushContent);
        } else {
            content = JDAZAesUtils.decryptBase64(seed, pushContent);
        }
        return content;
    }

    public void pushPolicySurrenderToAgent(LitigationUwResultMsgDTO msg) {
        log.warn("推送保单退保信息给渠道mq：{}", JSON.toJSONString(msg));
        EndorseListQueryResponseDTO endorseListQueryResponse = getEndorseDetail(msg);
        if (ObjectUtil.isEmpty(endorseListQueryResponse)) {
            log.warn("推送保单退保信息给渠道,没有查询到批单信息,保单号:{}", msg.getPolicyNo());
            return;
        }
        //根据保单查询到保单录单信息
        MainEndorResponseDTO main = endorseListQueryResponse.getEndorseList().get(0);
        ApisBusiChannelOrder apisBusiChannelOrder = apisBusiChannelOrderService.findOneByPolicyNo(msg.getPolicyNo());
        if (ObjectUtil.isEmpty(apisBusiChannelOrder)) {
            log.warn("推送保单退保信息给渠道,保单信息不存在,保单号:{}", msg.getPolicyNo());
            return;
        }
        // Channels are looked up under FULL_SURRENDER whatever the message's own type is.
        List<ApisChannelConfigs> needPushChannels = getNeedPushChannels(FULL_SURRENDER, apisBusiChannelOrder.getChannelCode(), msg.getGoodsCode());
        if (ObjectUtil.isEmpty(needPushChannels)) {
            log.warn("推送保单退保信息给渠道,没有配置推送渠道,批改申请单号:{}", msg.getApplyNo());
            return;
        }
        //支付方式
        String needRefund = judgeIsNeedRefund(main.getPaymentFlag());
        //创建推送对象
        BigDecimal refundPremium = new BigDecimal(ObjectUtil.isNotEmpty(msg.getActualRefPremium()) ?
                Math.abs(msg.getActualRefPremium().doubleValue()) : Math.abs(msg.getChgSumPremium().doubleValue()));
        PushEndorseDetailRequestDTO pushEndorseDetailRequestDTO = PushEndorseDetailRequestDTO.builder()
                .auditDate(DateUtil.parse(msg.getAuditDate(), "yyyy-MM-dd HH:mm:ss"))
                .policyNo(msg.getPolicyNo())
                .refundDate(main.getEndorseDate())
                .refundEffectDate(DateUtil.parse(msg.getValidDate(), "yyyy-MM-dd HH:mm:ss"))
                .refundPremium(refundPremium.setScale(2, BigDecimal.ROUND_HALF_UP))
                .periodNum(getPeriodNum(msg.getPolicyNo()))
                .needRefund(needRefund)
                .build();
        PushEndorseDetailRequest pushEndorseDetailRequest = PushEndorseDetailRequest.builder()
                .requestHead(RequestHeadDTO.initRequestHead())
                .requestBody(pushEndorseDetailRequestDTO)
                .build();
        String pushContent = JSON.toJSONString(pushEndorseDetailRequest);
        log.warn("推送保单退保信息给渠道,加密前请求报文:{}", pushContent);
        needPushChannels.forEach(t -> {
            // The fallback channel user is the creator of the channel order, not a policy
            // operator.
            ApisChannelUser apisChannelUser = getApisChannelUser(StringUtils.isNotEmpty(t.getUserCode()) ? t.getUserCode() : apisBusiChannelOrder.getCreator());
            if (apisChannelUser == null) {
                log.warn("推送保单退保信息给渠道,渠道用户不存在,渠道代码：{},保单号：{}", t.getChannelCode(), msg.getPolicyNo());
                return;
            }
            String requestContent = jdazAes(apisChannelUser, pushContent, ENCRYPT_CONTENT);
            StanderPacket standerPacket = StanderPacket.builder()
                    .userCode(apisChannelUser.getUserCode())
                    .content(requestContent)
                    .build();
            ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
            // Unlike the detail flow, the log fields are filled inside the try, so a failure while
            // building them is still recorded with status "4".
            try {
                apisBusiTaskLog.setPushContent(JSON.toJSONString(standerPacket));
                // Business key is channel code plus policy number with no suffix, so repeated
                // surrenders of one policy reuse the same key text.
                apisBusiTaskLog.setBusinessKey(t.getChannelCode() + msg.getPolicyNo());
                String pushUrl = t.getConfigValue();
                apisBusiTaskLog.setPushTargetUrl(pushUrl);
                apisBusiTaskLog.setPushStep(1);
                apisBusiTaskLog.setPushStatus("0");
                apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.PUSH_POLICY_SURRENDER_TO_AGENT.getKey());
                apisBusiTaskLog.setLastPushTime(LocalDateTime.now());
                StanderPacket responsePacket = httpRequestService.convertAndSendForAgent(pushUrl, standerPacket, StanderPacket.class, ApisAutoTaskConstantsEnum.PUSH_POLICY_SURRENDER_TO_AGENT.getKey());
                if (ObjectUtil.isNotEmpty(responsePacket)) {
                    String responseStr = jdazAes(apisChannelUser, responsePacket.getContent(), DECRYPT_CONTENT);
                    ResponseHeadDTO responseHead = JSON.parseObject(responseStr, ResponseHeadDTO.class);
                    if (ObjectUtil.isNotEmpty(responseHead) && CommonConstant.FccbResponseCode.SUCCESS.intValue() == responseHead.getStatus()) {
                        apisBusiTaskLog.setPushStatus("1");
                    } else {
                        apisBusiTaskLog.setPushStatus("4");
                    }
                    apisBusiTaskLog.setErrMsg(JSON.toJSONString(responseHead));
                } else {
                    apisBusiTaskLog.setPushStatus("4");
                    apisBusiTaskLog.setErrMsg("未返回内容");
                }
            } catch (Exception e) {
                log.error("推送保单退保信息给渠道失败，渠道代码：{},保单号：{}", t.getChannelCode(), msg.getPolicyNo());
                apisBusiTaskLog.setPushStatus("4");
                apisBusiTaskLog.setErrMsg(e.getLocalizedMessage());
            } finally {
                apisBusiTaskLogService.saveOrUpdate(apisBusiTaskLog);
            }
        });
    }

    /**
     * Finds a channel user by user_code that is not flagged deleted. The false flag tells
     * MyBatis-Plus not to throw when several rows match. Returns null when none is found.
     */
    private ApisChannelUser getApisChannelUser(String operatorCode) {
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("user_code", operatorCode);
        queryWrapper.eq("deleted", ApisChannelUser.DELETE_FLAG_FALSE);
        ApisChannelUser apisChannelUser = apisChannelUserService.getOne(queryWrapper, false);
        if (ObjectUtil.isNotEmpty(apisChannelUser)) {
            return apisChannelUser;
        }
        return null;
    }

    /**
     * Maps a payment flag to a refund indicator. "1", null or empty (turned into "999") give "Y",
     * and "2" to "6" give "N". Any other value logs a warning and keeps the default "Y".
     */
    private String judgeIsNeedRefund(String paymentFlag) {
        String needRefund = "Y";
        paymentFlag = StringUtils.isEmpty(paymentFlag) ? "999" : paymentFlag;
        switch (paymentFlag) {
            case "1":
                needRefund = "Y";
                break;
            case "2":
                needRefund = "N";
                break;
            case "3":
                needRefund = "N";
                break;
            case "4":
                needRefund = "N";
                break;
            case "5":
                needRefund = "N";
                break;
            case "6":
                needRefund = "N";
                break;
            case "999":
                needRefund = "Y";
                break;
            default:
                log.warn("支付方式标志paymentFlag错误");
                break;
        }
        return needRefund;
    }

    /**
     * Counts installment orders for the policy that carry an order number. For example, three rows
     * with one blank order number give 2, and zero gives null rather than 0.
     */
    private Integer getPeriodNum(String policyNo) {
        int sum = 0;
        List<ApisBusiChannelInstallmentOrder> list = apisBusiChannelInstallmentOrderService.getOrderByPolicyNo(policyNo);
        for (ApisBusiChannelInstallmentOrder dto : list) {
            if (ObjectUtil.isNotEmpty(dto.getOrderNo())) {
                sum++;
            }
        }
        return sum == 0 ? null : sum;
    }

    /**
     * Queries the endorsement list for the message's policy number and endorse type with operator
     * code "all". Returns the body only when it exists and reports a count above zero, else null.
     */
    private EndorseListQueryResponseDTO getEndorseDetail(LitigationUwResultMsgDTO msg) {
        EndorseListQueryServiceRequest endorseListQueryServiceRequest = EndorseListQueryServiceRequest.builder()
                .requestHead(RequestHeadDTO.initRequestHead())
                .requestBody(EndorseListQueryRequestDTO.builder()
                        .policyNo(msg.getPolicyNo())
                        .operatorCode("all")
                        .endorseType(msg.getEndorseType())
                        .build())
                .build();
        StanderResponse response = standerCorrectListQueryHandler.execute(StanderRequest.builder().endorseListQueryServiceRequest(endorseListQueryServiceRequest).build());
        if (ObjectUtil.isNotEmpty(response) && ObjectUtil.isNotEmpty(response.getEndorseListQueryResponse().getResponseBody()) &&
                response.getEndorseListQueryResponse().getResponseBody().getCount() > 0) {
            return response.getEndorseListQueryResponse().getResponseBody();
        }
        return null;
    }

    /**
     * Collects push targets from three configs with config_code need_push_channels and the given
     * business type. All matching by goods code, one matching by channel code, and one matching
     * both codes are added in that order. Each config's value is the push URL.
     */
    private List<ApisChannelConfigs> getNeedPushChannels(String businessType, String agentCode, String goodsCode) {
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("ration_code", goodsCode);
        queryWrapper.eq("config_code", "need_push_channels");
        queryWrapper.eq("value_type", businessType);
        List<ApisChannelConfigs> apisChannelConfigList = apisChannelConfigsService.list(queryWrapper);
        if (ObjectUtil.isEmpty(apisChannelConfigList)) {
            apisChannelConfigList = new ArrayList<>();
        }

        queryWrapper = new QueryWrapper();
        queryWrapper.eq("channel_code", agentCode);
        queryWrapper.eq("config_code", "need_push_channels");
        queryWrapper.eq("value_type", businessType);
        // getOne with false returns a single row without throwing when several match, so only one
        // channel-level config is added per lookup.
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getOne(queryWrapper, false);
        if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
            apisChannelConfigList.add(apisChannelConfigs);
        }

        queryWrapper = new QueryWrapper();
        queryWrapper.eq("ration_code", goodsCode);
        queryWrapper.eq("channel_code", agentCode);
        queryWrapper.eq("config_code", "need_push_channels");
        queryWrapper.eq("value_type", businessType);
        apisChannelConfigs = apisChannelConfigsService.getOne(queryWrapper, false);
        if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
            apisChannelConfigList.add(apisChannelConfigs);
        }
        //去重
        if (ObjectUtil.isNotEmpty(apisChannelConfigList) && apisChannelConfigList.size() > 1) {
            apisChannelConfigList = apisChannelConfigList.stream()
                    .collect(Collectors
                            .collectingAndThen(Collectors
                                    .toCollection(() -> new TreeSet<>(Comparator
                                            .comparing(ApisChannelConfigs::getConfigValue))), ArrayList::new));
        }
        log.warn("需要推送的信息:{}", apisChannelConfigList.toString());
        return apisChannelConfigList;
    }

    /**
     * Fetches policy detail with business nature and operator code both set to "all". Returns the
     * response only when both it and its body are non-empty, otherwise null.
     */
    private PolicyDetailResponse getPolicyDetail(String policyNo) throws ApisBusinessException {
        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder().build();
        policyDetailServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        policyDetailServiceRequest.setRequestBody(PolicyDetailRequestDTO.builder()
                .policyNo(policyNo)
                .businessNature2("all")
                .operateCode("all")
                .build());
        StanderRequest request = StanderRequest.builder()
                .policyDetailServiceRequest(policyDetailServiceRequest)
                .build();
        //获取保单详情信息
        StanderResponse standerResponse = standerPolicyDetailHandler.execute(request);
        if (ObjectUtil.isNotEmpty(standerResponse.getPolicyDetailResponse()) && ObjectUtil.isNotEmpty(standerResponse.getPolicyDetailResponse().getResponseBody())) {
            return standerResponse.getPolicyDetailResponse();
        } else {
            return null;
        }
    }

}
