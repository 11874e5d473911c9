/*
 * Stores manual underwriting submissions and their follow-up supplements as order, insured, kind,
 * question and attachment rows, and queues task-log entries for later upload and push steps. Every
 * row of one submission is tied together by the order number (header user code plus agency policy
 * ref) and by a per-insured uwId generated here. Underwriting results go back to the channel
 * asynchronously: convert renders an XML packet, it is posted to the order's notify URL, and the
 * outcome is recorded in a task log. Cancellations go to the supplier through convertAndSendZz,
 * which signs the request head and encrypts the JSON body.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service.impl;

import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.XmlUtil;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.ManUnderwriteService;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ZhizhenReqHead;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ZhizhenRequest;
import com.cyrezo.ralbero.apis.business.app.starter.entity.response.ZhizhenResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.utils.DesUtils;
import com.cyrezo.ralbero.apis.business.app.starter.utils.ManUnderwriteUtil;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteFileInfo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteInsured;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteItemKind;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteQuestionAndAnswer;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteSubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteSupplyInsured;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteSupplyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.AgentResultResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ManUnderwriteCancelToZzRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ManUnderwriteCancelToZzResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ManUnderwriteResultFromZzRequest;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwAttachment;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwInsured;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwKind;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwQuestion;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwResult;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwSupport;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwAttachmentService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwInsuredService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwKindService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwQuestionService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwSupportService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindDTO;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.commons.utils.OtherUtils;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ZzErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * A Spring service bean whose fields are only injected collaborators and constants, so it keeps no
 * per-request state between calls.
 */
@Service
public class ManUnderwriteServiceImpl implements ManUnderwriteService {

    private static final Logger log = LoggerFactory.getLogger(ManUnderwriteServiceImpl.class);

    /**
     * Used as a quick format check: a channel response counts as XML only when its very first
     * character is '<'.
     */
    private static final String LITTLE = "<";

    @Autowired
    ApisBusiUwOrderService apisBusiUwOrderService;

    @Autowired
    ApisBusiUwInsuredService apisBusiUwInsuredService;

    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;

    @Autowired
    ApisBusiUwKindService apisBusiUwKindService;

    @Autowired
    ApisBusiUwQuestionService apisBusiUwQuestionService;

    @Autowired
    ApisBusiUwAttachmentService apisBusiUwAttachmentService;

    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    ApisChannelUserService apisChannelUserService;

    @Autowired
    ApisBusiUwSupportService apisBusiUwSupportService;

    @Autowired
    HttpRequestService httpRequestService;


    /**
     * Runs in one transaction that rolls back on any Exception, so the ApisBusinessException
     * thrown when saving fails also undoes the rows already written by this call.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveWholeOrder(StanderRequest request) throws ApisBusinessException {
        //挨个数组object保存到ApisBusiUwOrder, ApisBusiUwInsured, ApisBusiUwKind, ApisBusiUwQuestion, ApisBusiUwAttachment
        ManUnderwriteSubmitRequest submitRequest = request.getManUnderwriteSubmitRequest();

        ApisBusiUwOrder order = new ApisBusiUwOrder();
        order.setAgencyOrderNo(submitRequest.getAgencyPolicyRef());
        // The order number joins the header user code and the agency policy ref, so user "U01"
        // with ref "P123" gives "U01P123". saveSupply rebuilds the key the same way, so the two
        // must stay in step.
        order.setOrderNo(request.getHeader().getUserCode() + submitRequest.getAgencyPolicyRef());
        order.setChannelCode(submitRequest.getAgencyCode());
        order.setAgentCode(request.getHeader().getUserCode());
        order.setRequestTime(LocalDateTime.now());
        // convertInsured copies the order status onto every insured row, so insureds start with
        // this same value "1".
        order.setStatus("1");
        order.setNotifyUrl(submitRequest.getNotifyUrl());
        order.setSupportCode(submitRequest.getSupportCode());
        order.setCreator(request.getHeader().getUserCode());

        //保存订单
        boolean success = apisBusiUwOrderService.save(order);

        // Child rows are built only when the order saved and the insured list is non-empty. With
        // no insureds, success is just the order save result and the push task below is still
        // queued.
        if (success && ObjectUtils.isNotEmpty(submitRequest.getInsuredList())) {
            // Plan codes from all insureds, duplicates included, are resolved in one listMainKinds
            // call. convertKinds then searches this combined list by kind code.
            List<String> planCodeList = request.getManUnderwriteSubmitRequest().getInsuredList().stream()
                    .map(ManUnderwriteInsured::getPlanCode).collect(Collectors.toList());
            List<ApisPfpRationKindDTO> rationKindList = apisPfpRationMainService.listMainKinds(planCodeList);

            List<ApisBusiUwInsured> insuredList = new ArrayList<>();
            List<ApisBusiUwKind> kindList = new ArrayList<>();
            List<ApisBusiUwQuestion> questionList = new ArrayList<>();
            List<ApisBusiUwAttachment> attachmentList = new ArrayList<>();

            for (ManUnderwriteInsured insured : submitRequest.getInsuredList()) {
                // A random UUID with its dashes stripped (32 hex characters). It links the
                // insured, its kinds, questions, attachments and its upload task.
                String uwId = UUID.randomUUID(true).toString().replaceAll("-", "");

                //被保人
                ApisBusiUwInsured apisBusiUwInsured = convertInsured(uwId, order, insured);
                insuredList.add(apisBusiUwInsured);

                //险种
                List<ApisBusiUwKind> apisBusiUwKinds = convertKinds(uwId, order, insured, rationKindList);
                kindList.addAll(apisBusiUwKinds);

                //问答
                List<ApisBusiUwQuestion> apisBusiUwQuestions = convertQuestions(uwId, order, insured.getQuestionAndAnswerList());
                questionList.addAll(apisBusiUwQuestions);

                //附件
                List<ApisBusiUwAttachment> apisBusiUwAttachments = convertAttachments(uwId, order, insured.getAttachmentList());
                attachmentList.addAll(apisBusiUwAttachments);

                //生成附件上传任务
                ApisBusiTaskLog taskLog = new ApisBusiTaskLog();
                taskLog.setPushType(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_ATTACHMENTS_UPLOAD.getValue());
                taskLog.setBusinessKey(uwId);
                taskLog.setRemark(order.getOrderNo());

                apisBusiTaskLogService.saveTaskInfo(taskLog);
            }
            // Rows are written in batches after the loop. Only the insured and kind batch results
            // decide success; the question and attachment results are not checked.
            boolean successInsured = apisBusiUwInsuredService.saveBatch(insuredList);
            boolean successKind = apisBusiUwKindService.saveBatch(kindList);
            apisBusiUwQuestionService.saveBatch(questionList);
            apisBusiUwAttachmentService.saveBatch(attachmentList);

            success = successInsured && successKind;

        }

        // On success a supplier-push task keyed by the order number is queued. Otherwise error
        // C10006 is thrown, which triggers the rollback.
        if (success) {
            ApisBusiTaskLog taskLog = new ApisBusiTaskLog();
            taskLog.setPushType(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_PUSH_ZZ.getValue());
            taskLog.setBusinessKey(order.getOrderNo());

            apisBusiTaskLogService.saveTaskInfo(taskLog);

            return success;
        } else {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }


    }


    /**
     * Also transactional, but it reports failure by returning false instead of throwing, so a
     * false result does not by itself roll anything back.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveSupply(StanderRequest request) {
        ManUnderwriteSupplyRequest supplyRequest = request.getManUnderwriteSupplyRequest();
        String orderNo = request.getHeader().getUserCode() + supplyRequest.getAgencyPolicyRef();
        // Starts true, so a supply request with no insureds still moves the order to status "6"
        // and queues the supply push.
        boolean success = true;

        if (ObjectUtils.isNotEmpty(supplyRequest.getInsuredList())) {

            List<ApisBusiUwInsured> insuredList = new ArrayList<>();
            List<ApisBusiUwAttachment> attachmentList = new ArrayList<>();

            for (ManUnderwriteSupplyInsured supplyInsured : supplyRequest.getInsuredList()) {
                // Only uwId, addInfo and status "6" are set and the other fields stay null. The
                // list goes to updateBatchAddInfoAndStatus rather than to a save.
                ApisBusiUwInsured insured = new ApisBusiUwInsured();
                insured.setAddInfo(supplyInsured.getAddInfo());
                insured.setUwId(supplyInsured.getInsuredUwId());
                insured.setStatus("6");
                insuredList.add(insured);

                // Uses the four-argument overload: the header user code is the creator and the
                // attachment status is "3", whereas initial submissions use the order creator and
                // "1".
                List<ApisBusiUwAttachment> attachments =
                        convertAttachments(supplyInsured.getInsuredUwId(),
                                request.getHeader().getUserCode(),
                                supplyInsured.getAttachmentList(),
                                "3");
                attachmentList.addAll(attachments);

                // Here an upload task is created only for insureds that actually sent files; it is
                // keyed by the insured's uwId.
                if (ObjectUtils.isNotEmpty(attachments)) {   //如果上传了文件, 需要生成后续任务
                    ApisBusiTaskLog taskLog = new ApisBusiTaskLog();
                    taskLog.setPushType(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_ATTACHMENTS_UPLOAD.getValue());
                    taskLog.setBusinessKey(supplyInsured.getInsuredUwId());
                    taskLog.setRemark(orderNo);

                    apisBusiTaskLogService.saveTaskInfo(taskLog);
                }
            }
            boolean successInsured = apisBusiUwInsuredService.updateBatchAddInfoAndStatus(insuredList);
            boolean successAttachment = apisBusiUwAttachmentService.saveBatch(attachmentList);
            success = successInsured && successAttachment;
        }
        if (success) {
            // The return value of updateStatus is not used; success depends only on the batch
            // results above.
            apisBusiUwOrderService.updateStatus(orderNo, "6");

            ApisBusiTaskLog taskLog = new ApisBusiTaskLog();
            taskLog.setPushType(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_SUPPLY_PUSH_ZZ.getValue());
            taskLog.setBusinessKey(orderNo);

            apisBusiTaskLogService.saveTaskInfo(taskLog);
        }
        return success;
    }


    @Async("manUnderwriteExecutor")
    @Override
    public void convertAndPushAgent(StanderRequest request, List<ApisBusiUwResult> results) {

        // The order is located through the reqOrderNo carried in the result body, which is the
        // userCode+agencyPolicyRef key written by saveWholeOrder.
        ManUnderwriteResultFromZzRequest resultData = request.getZzResultRequest().getBody();

        String orderNo = resultData.getReqOrderNo();
        ApisBusiUwOrder order = apisBusiUwOrderService.getByOrderNo(orderNo);

        // The XML is built before any network call and stored unmasked as the task's push content.
        String xmlContent = convert(request, results, order);
        ApisBusiTaskLog taskLog = new ApisBusiTaskLog();
        taskLog.setPushType(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_RESULT_PUSH_AGENT.getValue());
        taskLog.setBusinessKey(orderNo);
        taskLog.setPushContent(xmlContent);

        try {
            // The non-greedy [\s\S]*? also matches across line breaks and replaces each Password
            // element's content. The masking applies only to this log line, not to what is posted
            // or stored.
            log.warn("渠道结果通知请求报文: {}",
                    xmlContent.replaceAll("<Password>[\\s\\S]*?</Password>", "<Password>******</Password>"));
            // Without a notify URL nothing is sent; the task log gets only an error message and no
            // push status or step.
            if (StringUtils.isNotBlank(order.getNotifyUrl())) {
                taskLog.setPushTargetUrl(order.getNotifyUrl());
                // The step and push time are set before the post, so they are persisted by the
                // finally block even if the post throws.
                taskLog.setPushStep(1);
                taskLog.setLastPushTime(LocalDateTime.now());
                String responseXml = OkHttpUtils.postXml(order.getNotifyUrl(), xmlContent);
                log.warn("渠道结果通知响应结果: {}", responseXml);
                //解析取出返回值, 里面包含了回执信息
                if (ObjectUtils.isEmpty(responseXml)) {
                    taskLog.setPushStatus("4");
                    taskLog.setErrMsg("人工核保结果推送渠道未返回内容");
                } else if (!responseXml.startsWith(LITTLE)) {  //返回值不是XML格式
                    taskLog.setPushStatus("4");
                    taskLog.setErrMsg("人工核保结果推送渠道返回格式错误:" + responseXml);
                } else {
                    // The XML is turned into a map by hutool, serialized to JSON and re-read as
                    // AgentResultResponse, so field mapping depends on the element names matching
                    // that class's JSON property names.
                    Map<String, Object> resultMap = XmlUtil.xmlToMap(responseXml);
                    String mapString = JSON.toJSONString(resultMap);
                    AgentResultResponse response = JSON.parseObject(mapString, AgentResultResponse.class);
                    if (ChannelErrorCodeEnum.ERR_C10002.getKey().equals(response.getHead().getErrorCode())) {
                        taskLog.setPushStatus("1");
                    } else {
                        taskLog.setPushStatus("4");
                        log.error("人工核保结果推送渠道,返回内容:{}", responseXml);
                    }
                    // The raw response is kept in errMsg for both accepted and rejected replies,
                    // not only on errors.
                    taskLog.setErrMsg(responseXml);
                }
            } else {
                taskLog.setErrMsg("未能获取推送Url");
            }

        } catch (Exception e) {
            // Any failure during the post or parsing marks the push as "4". Messages longer than
            // PUSH_ERR_MSG_LIMIT are cut to that many characters; blank or null messages are
            // stored as they are.
            log.error("人工核保渠道结果推送失败 error:", e);
            taskLog.setPushStatus("4");
            if (StringUtils.isNotBlank(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT) {
                taskLog.setErrMsg(e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT));
            } else {
                taskLog.setErrMsg(e.getMessage());
            }
        } finally {
            // Saving in finally means every path through the try leaves exactly one task-log
            // record for this push attempt.
            apisBusiTaskLogService.saveTaskInfo(taskLog);
        }

    }

    /**
     * Returns true only when the supplier's outer state equals STAT_SUCCESS and the inner result
     * state is "1". A missing supplier record, a non-blank checkSupport message, an empty response
     * and any other state all log and return false.
     */
    @Override
    public boolean cancelPush(String orderNo) {
        //获取订单对应的供应商信息
        ApisBusiUwSupport support = apisBusiUwSupportService.getSupportByOrderNo(orderNo);
        if (ObjectUtils.isEmpty(support)) {
            log.error("订单号:{},无法获取供应商信息", orderNo);
            return false;
        }
        // checkSupport returns a non-blank message when the supplier record fails its check for
        // "uw_cannel_url"; that message is logged and the cancel is not sent.
        String msg = ManUnderwriteUtil.checkSupport(support, support.getSupportCode(),
                "uw_cannel_url");
        if (StringUtils.isNotBlank(msg)) {
            log.error(msg);
            return false;
        }
        // convertAndSendZz posts to getCurrentUrl(), so the cancel URL must be copied there before
        // the call.
        support.setCurrentUrl(support.getUwCannelUrl());
        ManUnderwriteCancelToZzRequest zzRequest = ManUnderwriteCancelToZzRequest.builder().reqOrderNo(orderNo).build();
        ZhizhenResponse<ManUnderwriteCancelToZzResponse> response =
                convertAndSendZz(support, zzRequest, "1003", ManUnderwriteCancelToZzResponse.class);
        if (ObjectUtils.isEmpty(response) || ObjectUtils.isEmpty(response.getState())) {
            log.error("人工核保撤销订单推送供应商未返回内容");
            return false;
        } else {
            log.warn("人工核保撤销订单推送供应商,返回内容:{}", JSON.toJSONString(response));
            if (ZzErrorCodeEnum.STAT_SUCCESS.getKey().equals(response.getState())
                    && "1".equals(response.getResult().getState())) {
                return true;
            }
            return false;
        }
    }

    /**
     * 组装请求头并加密请求体后发送至供应商, 将返回结果转换为指定类型.
     */
    public <T> ZhizhenResponse<T> convertAndSendZz(ApisBusiUwSupport support, Object requestData, String businessType, Class<T> clazz) {
        //组装请求头
        ZhizhenReqHead head = new ZhizhenReqHead();
        // The key is the MD5 hex of account + password + reqTime; for account A, password P and
        // time T it is md5("APT"). The same second-resolution timestamp string is placed in the
        // head, so the receiver can recompute the key.
        head.setAccount(support.getAccount());
        head.setReqTime(LocalDateTimeUtil.format(LocalDateTime.now(), "yyyyMMddHHmmss"));
        head.setKey(SecureUtil.md5(support.getAccount() +
                support.getPassword() + head.getReqTime()));
        head.setBusinessType(businessType);
        head.setVersion("v1");

        // The body is serialized to JSON and logged in plain form before it is encrypted with
        // DesUtils, which is keyed by the supplier's secret.
        String sourceBody = JSON.toJSONString(requestData);
        log.warn("请求头报文：{}", JSON.toJSONString(head));
        log.warn("加密前请求报文：{}", sourceBody);
        //加密请求体
        DesUtils utils = new DesUtils(support.getSecret());
        String encodeBody = utils.encrypt(sourceBody);
        ZhizhenRequest<String> request = new ZhizhenRequest<>();
        request.setHead(head);
        request.setBody(encodeBody);
        // The HTTP service returns a raw ZhizhenResponse, so the cast is unchecked and result
        // holds a generic parsed value until it is re-read below.
        ZhizhenResponse<T> response = (ZhizhenResponse<T>) httpRequestService.convertAndSendForAgent(support.getCurrentUrl(), request, ZhizhenResponse.class, businessType);
        //解析返回结果为指定类型
        if (ObjectUtil.isNotEmpty(response.getResult())) {
            T uploadRiskResData = JSON.parseObject(response.getResult().toString(), clazz);
            response.setResult(uploadRiskResData);
        }
        return response;
    }

    /**
     * Builds the channel result packet by string concatenation. The channel user's password is
     * looked up by the request's user code and written into the head.
     */
    private String convert(StanderRequest request, List<ApisBusiUwResult> results, ApisBusiUwOrder order) {
        String requestId = UUID.randomUUID(true).toString().replaceAll("-", "");
        String userCode = request.getHeader().getUserCode();
        ApisChannelUser user = apisChannelUserService.getUserByUserCode(userCode);
        String password = user.getPwd();
        String agencyPolicyRef = order.getAgencyOrderNo();

        // Only results with main "1" produce an Insured element, and each lists every result
        // sharing its uwId, itself included. For example, A(main "1", uwId X, code 01) and B(main
        // "0", uwId X, code 02) give one Insured X with UwRsCode 01 and 02.
        String insureStr = results.stream().filter(result -> "1".equals(result.getMain()))
                .map(r -> {
                    String uwResultList = results.stream().filter(item -> r.getUwId().equals(item.getUwId())).map(uwResult ->
                            "                   <UwRsCode>" + uwResult.getUwRsCode() + "</UwRsCode>\n"
                    ).collect(Collectors.joining());
                    // The free-text fields pass through nullToEmptyStr before escaping, so a null
                    // becomes an empty element instead of the text "null". Ids, codes and the fee
                    // rate are concatenated as they are.
                    return "            <Insured>\n" +
                            "                <InsuredName>" + escapeXml(r.getName()) + "</InsuredName>\n" +
                            "                <IdType>" + r.getIdType() + "</IdType>\n" +
                            "                <IdNumber>" + r.getIdNo() + "</IdNumber>\n" +
                            "                <InsuredUwId>" + r.getUwId() + "</InsuredUwId>\n" +
                            "                <PsRs>" + escapeXml(OtherUtils.nullToEmptyStr(r.getPsRs())) + "</PsRs>\n" +
                            "                <UwRsReason>" + escapeXml(OtherUtils.nullToEmptyStr(r.getUwRsReason())) + "</UwRsReason>\n" +
                            "                <ExceptReason>" + escapeXml(OtherUtils.nullToEmptyStr(r.getExceptReason())) + "</ExceptReason>\n" +
                            "                <LimitReason>" + escapeXml(OtherUtils.nullToEmptyStr(r.getLimitReason())) + "</LimitReason>\n" +
                            "                <AddFeeRate>" + r.getAddFeeRate() + "</AddFeeRate>\n" +
                            "                <UwExpireTime>" + LocalDateTimeUtil.format(r.getUwExpireTime(), "yyyyMMddHHmmss") + "</UwExpireTime>\n" +
                            "                <UwResultList>\n" +
                            uwResultList +
                            "                </UwResultList>\n" +
                            "            </Insured>\n";
                }).collect(Collectors.joining());


        // Each push gets a fresh RequestID. AgencyPolicyRef comes from the stored order rather
        // than from the incoming result request.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<Packet type=\"REQUEST\" version=\"1.0\">\n" +
                "    <Head>\n" +
                "        <RequestID>" + requestId + "</RequestID>\n" +
                "        <RequestType>UW4MRS</RequestType>\n" +
                "        <User>" + userCode + "</User>\n" +
                "        <Password>" + password + "</Password>\n" +
                "    </Head>\n" +
                "    <Body>\n" +
                "        <Policy>\n" +
                "            <AgencyPolicyRef>" + agencyPolicyRef + "</AgencyPolicyRef>\n" +
                "        </Policy>\n" +
                "        <InsuredList>\n" + insureStr +
                "        </InsuredList>\n" +
                "    </Body>\n" +
                "</Packet>";
    }

    /**
     * Returns null for null input. '&' is replaced first so that the entities produced by the
     * later replacements are not escaped again; for example "<a & b>" becomes "&lt;a &amp; b&gt;".
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Overload for initial submissions: the creator is taken from the order and the attachment
     * status is "1".
     */
    private List<ApisBusiUwAttachment> convertAttachments(String uwId, ApisBusiUwOrder order, List<ManUnderwriteFileInfo> fileInfoList) {
        return convertAttachments(uwId, order.getCreator(), fileInfoList, "1");
    }

    /**
     * Makes one attachment row per file info and returns an empty list, never null, for a null or
     * empty input, so callers can addAll and test isNotEmpty without a null check.
     */
    private List<ApisBusiUwAttachment> convertAttachments(String uwId, String creator, List<ManUnderwriteFileInfo> fileInfoList, String status) {
        List<ApisBusiUwAttachment> attachmentList = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(fileInfoList)) {
            for (ManUnderwriteFileInfo fileInfo : fileInfoList) {
                ApisBusiUwAttachment attachment = new ApisBusiUwAttachment();
                attachment.setUwId(uwId);
                attachment.setAttaType(fileInfo.getFileType());
                attachment.setAttaName(fileInfo.getFileName());
                attachment.setAttaPath(fileInfo.getFileUrl());
                attachment.setCreator(creator);
                attachment.setStatus(status);
                attachmentList.add(attachment);
            }
        }
        return attachmentList;
    }


    /**
     * Same pattern as convertAttachments: one row per question/answer pair under the given uwId,
     * and an empty list for null or empty input.
     */
    private List<ApisBusiUwQuestion> convertQuestions(String uwId, ApisBusiUwOrder order, List<ManUnderwriteQuestionAndAnswer> questionAndAnswerList) {
        List<ApisBusiUwQuestion> questionList = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(questionAndAnswerList)) {
            for (ManUnderwriteQuestionAndAnswer questionAndAnswer : questionAndAnswerList) {
                ApisBusiUwQuestion question = new ApisBusiUwQuestion();
                question.setUwId(uwId);
                question.setQuestion(questionAndAnswer.getQuestionContent());
                question.setAnswer(questionAndAnswer.getAnswer());
                question.setCreator(order.getCreator());
                questionList.add(question);
            }
        }
        return questionList;
    }

    /**
     * The ration code is the insured's plan code and the amount is the item's sum insured. Kind
     * names come from the combined kind list of all submitted plans.
     */
    private List<ApisBusiUwKind> convertKinds(String uwId, ApisBusiUwOrder order, ManUnderwriteInsured insured, List<ApisPfpRationKindDTO> rationKindList) {
        List<ManUnderwriteItemKind> itemKindList = insured.getItemKindList();
        List<ApisBusiUwKind> kindList = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(itemKindList)) {


            for (ManUnderwriteItemKind itemKind : itemKindList) {
                ApisBusiUwKind kind = new ApisBusiUwKind();
                kind.setUwId(uwId);
                kind.setRationCode(insured.getPlanCode());
                kind.setClauseCode(itemKind.getClauseCode());
                kind.setKindCode(itemKind.getKindCode());
                // The first entry whose kind code matches wins. If plans "A" and "B" both contain
                // kind "K1", the name comes from whichever the list holds first; with no match the
                // name is null.
                String kindName = rationKindList.stream().filter(rationKind -> rationKind.getKindCode().equals(itemKind.getKindCode()))
                        .map(ApisPfpRationKindDTO::getKindName).findFirst().orElse(null);
                kind.setKindName(kindName);
                kind.setAmount(itemKind.getSumInsured());
                kind.setCreator(order.getCreator());
                kindList.add(kind);
            }
        }
        return kindList;
    }

    /**
     * Calls getPlanMain once per insured to fetch the plan's ration name, and copies status and
     * creator from the saved order.
     */
    private ApisBusiUwInsured convertInsured(String uwId, ApisBusiUwOrder order, ManUnderwriteInsured insured) {
        ApisPfpRationMain planMain = apisPfpRationMainService.getPlanMain(insured.getPlanCode());
        ApisBusiUwInsured apisBusiUwInsured = new ApisBusiUwInsured();
        apisBusiUwInsured.setOrderNo(order.getOrderNo());
        apisBusiUwInsured.setUwId(uwId);
        apisBusiUwInsured.setName(insured.getInsuredName());
        apisBusiUwInsured.setIdType(insured.getIdType());
        apisBusiUwInsured.setIdNo(insured.getIdNumber());
        apisBusiUwInsured.setHeight(insured.getHeight());
        apisBusiUwInsured.setWeight(insured.getWeight());
        apisBusiUwInsured.setIncludeExpHosp(insured.getIncludeExpHosp());
        apisBusiUwInsured.setDeductibleHosp(insured.getDeductibleHosp());
        apisBusiUwInsured.setOccupationCode(insured.getOccupationCode());
        apisBusiUwInsured.setOccupationName(insured.getOccupationName());
        apisBusiUwInsured.setPremium(insured.getPremium());
        apisBusiUwInsured.setAmount(insured.getSumInsured());
        apisBusiUwInsured.setRationCode(insured.getPlanCode());
        apisBusiUwInsured.setRationName(planMain.getRationName());

        apisBusiUwInsured.setStatus(order.getStatus());
        apisBusiUwInsured.setAddInfo(insured.getAddInfo());
        apisBusiUwInsured.setCreator(order.getCreator());

        return apisBusiUwInsured;
    }
}
