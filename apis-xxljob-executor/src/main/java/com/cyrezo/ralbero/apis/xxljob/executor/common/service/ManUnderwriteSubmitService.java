/*
 * Processes one manual-underwriting push task taken from a task log whose business key is an order
 * number. submit marks the attempt and delegates to convertAndPush, which checks the order and its
 * insureds and lets filterBmiInsured approve some insureds directly. convertAndPush then sends the
 * remaining insureds through convertInsureds and commonTaskUtil to the supplier and writes the
 * outcome to the order, its insureds and the task log. When every insured is approved by the BMI
 * and age rule, convertAndPushResultChannel instead builds a result XML with convertXmlContent and
 * posts it to the order's notify URL, recording that call in a separate new task log. submit saves
 * the incoming task log in its finally block, whatever path convertAndPush took.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.service;

import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.XmlUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.cyrezo.ralbero.apis.business.app.starter.entity.response.ZhizhenResponse;
import com.cyrezo.ralbero.apis.business.app.starter.utils.ManUnderwriteUtil;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.AgentResultResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ManUnderwriteSubmitToZzRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ManUnderwriteSubmitToZzResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.SubmitToZzAttachmentDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.SubmitToZzHealthNoticeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.SubmitToZzInsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.SubmitToZzRiskDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.SubmitToZzRiskExtraAttriDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.SubmitToZzRiskExtraAttriDutyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.SubmitToZzRiskExtraDTO;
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
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwResultService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwSupportService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.commons.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.commons.utils.OtherUtils;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ZzErrorCodeEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.CommonTaskUtil;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds no per-task state: its fields are only injected services and constants, and every value
 * for a task flows through method parameters and the task log passed in.
 */
@Service
public class ManUnderwriteSubmitService {

    private final static Logger log = LoggerFactory.getLogger(ManUnderwriteSubmitService.class);

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;
    @Autowired
    ApisBusiUwOrderService apisBusiUwOrderService;
    @Autowired
    ApisBusiUwSupportService apisBusiUwSupportService;
    @Autowired
    ApisBusiUwInsuredService apisBusiUwInsuredService;
    @Autowired
    ApisBusiUwResultService apisBusiUwResultService;
    @Autowired
    ApisBusiUwQuestionService apisBusiUwQuestionService;
    @Autowired
    ApisBusiUwAttachmentService apisBusiUwAttachmentService;
    @Autowired
    ApisBusiUwKindService apisBusiUwKindService;
    @Autowired
    ApisChannelCodeService apisChannelCodeService;
    @Autowired
    ApisChannelUserService apisChannelUserService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    /**
     * Serves three roles: it is the BMI division scale, the exponent that squares the height, and
     * the number of places the height is moved left.
     */
    private final static Integer TWO = 2;
    /**
     * Used only as the prefix test that decides whether a channel response is parsed as XML.
     */
    private final static String LITTLE = "<";

    /**
     * Both guards return before anything is changed or saved, so a null task or a blank business
     * key leaves no stored record of the attempt.
     */
    public void submit(ApisBusiTaskLog taskLog) {
        if (ObjectUtil.isEmpty(taskLog)) {
            log.error("推送任务为空");
            return;
        }
        if (StringUtils.isBlank(taskLog.getBusinessKey())) {
            log.error("推送业务键businessKey为空");
            return;
        }

        // The step counter and last push time are updated before the attempt. A failing push
        // therefore still counts as a step.
        taskLog.setPushStep(taskLog.getPushStep() + 1);
        taskLog.setPushStatus("2");
        taskLog.setLastPushTime(LocalDateTime.now());
        // Anything thrown while loading data, converting insureds, downloading attachments or
        // calling the supplier or channel lands in the catch below and marks the task "4".
        try {
            convertAndPush(taskLog);
        } catch (Exception e) {
            log.error("人工核保提交供应商推送失败 error:", e);
            taskLog.setPushStatus("4");
            // The exception message is cut to PUSH_ERR_MSG_LIMIT characters so it fits the stored
            // field.
            if (StringUtils.isNotBlank(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT) {
                taskLog.setErrMsg(e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT));
            } else {
                taskLog.setErrMsg(e.getMessage());
            }
        } finally {
            // This persists whatever status and message convertAndPush or the catch block set,
            // including the early-return outcomes "4" and "5".
            apisBusiTaskLogService.updateById(taskLog);
        }
    }

    /**
     * Each early return sets a push status and message on the task log and leaves order and
     * insured statuses untouched. Only the final supplier-response branch writes order and insured
     * status. The task log itself is saved by the caller.
     */
    private void convertAndPush(ApisBusiTaskLog taskLog) {
        log.warn("开始执行人工核保推送供应商任务：{}", JSON.toJSONString(taskLog));
        String orderNo = taskLog.getBusinessKey();
        // The business key is used directly as the order number for this lookup and for every
        // later status update.
        ApisBusiUwOrder order = apisBusiUwOrderService.getByOrderNo(orderNo);
        if (ObjectUtils.isEmpty(order)) {
            taskLog.setPushStatus("5");
            taskLog.setErrMsg("订单号【" + orderNo + "】不存在对应订单");
            return;
        }
        // 检测订单状态
        if (!"2".equals(order.getStatus()) &&
                !"3".equals(order.getStatus())) {
            // Any order status other than "2" or "3", including null, blocks the push with "4".
            // The message embeds the actual status value so it can be seen in the log.
            taskLog.setPushStatus("4");
            taskLog.setErrMsg("订单号【" + orderNo + "】订单状态为【" + order.getStatus() + "】不能推送供应商");
            return;
        }
        // 查询被保人信息
        List<ApisBusiUwInsured> originInsuredList = apisBusiUwInsuredService.listByOrderNo(order.getOrderNo());

        // 验证全部被保人均已上传
        boolean isAnyNotUploaded = originInsuredList.stream().anyMatch(insured -> !"2".equals(insured.getStatus())
                                                                            && !"3".equals(insured.getStatus()));
        // With no insureds at all, anyMatch is false. The empty list then passes through the BMI
        // filter unchanged and ends at the next check as "5" with the all-qualified message.
        if (isAnyNotUploaded) {
            taskLog.setPushStatus("4");
            taskLog.setErrMsg("订单号【" + orderNo + "】存在被保人未上传影像，不能推送供应商");
            return;
        }

        // 筛除BMI合格的被保人
        List<ApisBusiUwInsured> shouldSubmitList = filterBmiInsured(originInsuredList, order);
        if (ObjectUtils.isEmpty(shouldSubmitList)) {
            taskLog.setPushStatus("5");
            taskLog.setErrMsg("订单号【" + orderNo + "】被保人BMI全部合格，无需推送供应商核保");
            return;
        }
        // 获取被保人信息转换后集合
        List<SubmitToZzInsuredDTO> insuredList = convertInsureds(shouldSubmitList);
        if (ObjectUtils.isEmpty(insuredList)) {
            taskLog.setPushStatus("5");
            taskLog.setErrMsg("订单号【" + orderNo + "】不存在被保人");
            return;
        }

        // The request carries the order number as reqOrderNo and only the insureds that still need
        // review.
        ManUnderwriteSubmitToZzRequest zzRequest = ManUnderwriteSubmitToZzRequest.builder()
                .reqOrderNo(orderNo)
                .insuredList(insuredList)
                .build();

        // The supplier comes from the order's supplier code. checkSupport returns a non-blank
        // message when that supplier cannot be used for the submit URL, and the task then ends as
        // "5".
        ApisBusiUwSupport support = apisBusiUwSupportService.getEnableSupport(order.getSupportCode());
        String msg = ManUnderwriteUtil.checkSupport(support, order.getSupportCode(), "uw_submit_url");
        if (StringUtils.isNotBlank(msg)) {
            taskLog.setPushStatus("5");
            taskLog.setErrMsg(msg);
            return;
        }
        // The submit URL is copied into currentUrl on the support object handed to
        // convertAndSendZz. It is also recorded as the task's target URL before the call, so it is
        // stored even if the call throws.
        support.setCurrentUrl(support.getUwSubmitUrl());
        taskLog.setPushTargetUrl(support.getUwSubmitUrl());

        // The response body is bound to ManUnderwriteSubmitToZzResponse. Any exception from this
        // call skips the status writes below.
        ZhizhenResponse<ManUnderwriteSubmitToZzResponse> response = commonTaskUtil.convertAndSendZz(support, zzRequest, "1001", ManUnderwriteSubmitToZzResponse.class);

        String status;
        // Both failure branches set order and insured status to "3", and success sets "4". The
        // status is written for every insured of the order, including those already approved by
        // BMI.
        if (ObjectUtils.isEmpty(response) || ObjectUtils.isEmpty(response.getState())) {
            taskLog.setPushStatus("4");
            taskLog.setErrMsg("人工核保提交供应商推送渠道未返回内容");
            status = "3";
        } else if (!ZzErrorCodeEnum.STAT_SUCCESS.getKey().equals(response.getState())
                || !ZzErrorCodeEnum.BUS_STATE_SUCCESS.getKey().equals(response.getResult().getBusinessState())) {
            taskLog.setPushStatus("4");
            status = "3";
            log.error("人工核保提交供应商推送渠道,返回内容:{}", JSON.toJSONString(response));
            taskLog.setErrMsg(JSON.toJSONString(response));
        } else {
            // On success the full response JSON is still kept in errMsg, so the stored message
            // records what the supplier returned.
            taskLog.setPushStatus("1");
            status = "4";
            taskLog.setErrMsg(JSON.toJSONString(response));
        }
        // Every branch above assigns status, so this block always runs once a response has been
        // examined.
        if (StringUtils.isNotBlank(status)) {
            apisBusiUwOrderService.updateStatus(orderNo, status);
            apisBusiUwInsuredService.updateStatusByOrderNo(orderNo, status);
        }
    }

    /**
     * Returns the insureds that still need supplier review and persists approvals for those that
     * do not. An insured qualifies only with idType "01", a BMI below 30 and an age from 18 to 35.
     */
    private List<ApisBusiUwInsured> filterBmiInsured(List<ApisBusiUwInsured> insuredList, ApisBusiUwOrder order) {
        List<ApisBusiUwInsured> bmiList = insuredList.stream().filter(insured -> {
            // Only idType "01" insureds are checked, because age is read from the id number. Every
            // other id type is always sent on for manual underwriting.
            if (!"01".equals(insured.getIdType())) {
                return false;
            }
            // BMI is weight divided by the square of height moved two decimal places left. For
            // example, weight 70 and height 175 give 70 / 1.75² = 70 / 3.0625, which rounds
            // half-up to 22.86 at two decimal places.
            BigDecimal bmi = insured.getWeight().divide(insured.getHeight().movePointLeft(TWO).pow(TWO), TWO, BigDecimal.ROUND_HALF_UP);
            // The age comes from the id number as of the current date, so the same insured can
            // qualify on one run and not on a later one.
            int age = IdcardUtil.getAgeByIdCard(insured.getIdNo());
            // The BMI bound is strict: exactly 30.00 does not qualify. The age bounds 18 and 35
            // are inclusive.
            return bmi.compareTo(new BigDecimal(30)) < 0 && age >= 18 && age <= 35;
        }).collect(Collectors.toList());

        // When nobody qualifies, nothing is saved and the input list is returned as is. The
        // removal below compares idNo values, not uwIds, so any insured sharing an id number with
        // a qualifying one is also dropped from the submission.
        if (ObjectUtils.isNotEmpty(bmiList)) {
            // Each qualifying insured gets exactly one result with code "1", add-fee rate 0 and
            // main "1". Because main is "1", convertXmlContent emits an Insured element for every
            // one of them.
            List<ApisBusiUwResult> results = bmiList.stream()
                    .map(insured -> {
                        ApisBusiUwResult result = new ApisBusiUwResult();
                        result.setUwId(insured.getUwId());
                        result.setUwRsCode("1");
                        result.setUwRs("核保通过");
                        result.setPsRs("核保通过");
                        result.setAddFeeRate(new BigDecimal("0"));
                        // The approval expires 14 days after the moment this task runs, not after
                        // the order date.
                        result.setUwExpireTime(LocalDateTime.now().plusDays(14));
                        result.setMain("1");
                        result.setName(insured.getName());
                        result.setRemark("BMI < 30 且年龄在18-35周岁,不需推核保");
                        // The id type is translated through the ZZ_ZJLX channel code mapping. When
                        // no mapping exists, idType is stored as null, and the XML later prints it
                        // as the text "null".
                        ApisChannelCode code = apisChannelCodeService.getByValue("ZZ_ZJLX", insured.getIdType());
                        result.setIdType(ObjectUtils.isEmpty(code) ? null : code.getChannelValue());
                        result.setIdNo(insured.getIdNo());
                        return result;
                    }).collect(Collectors.toList());
            // Results are saved before any status change or channel push. They stay stored even if
            // the later push fails, so a retry saves only those of insureds without a stored result.
            List<ApisBusiUwResult> savedResults = apisBusiUwResultService.listByUwIds(bmiList.stream().map(ApisBusiUwInsured::getUwId).collect(Collectors.toList()));
            apisBusiUwResultService.saveBatch(results.stream()
                    .filter(result -> savedResults.stream().noneMatch(saved -> result.getUwId().equals(saved.getUwId())))
                    .collect(Collectors.toList()));
            // The channel is notified directly only when every insured qualified. In that case the
            // returned list is empty, and the caller marks the task "5" without calling the
            // supplier. In a partial match the results above are still saved, and only the rest
            // are submitted.
            if (bmiList.size() == insuredList.size()) {
                // The full results list is passed, including results for insureds whose stored
                // result already existed. The XML therefore always covers every qualifying
                // insured.
                convertAndPushResultChannel(bmiList, results, order);
            }

            // 剔除被保人为BMI合格的被保人
            return insuredList.stream()
                    .filter(insured -> !bmiList.stream().anyMatch(bmi -> bmi.getIdNo().equals(insured.getIdNo())))
                    .collect(Collectors.toList());
        }
        // Reached only when no insured qualified, so the whole original list goes on to the
        // supplier.
        return insuredList;
    }

    /**
     * Called only when every insured of the order passed the BMI and age rule. The order then
     * skips the supplier entirely, and the channel is told of the approval directly.
     */
    private void convertAndPushResultChannel(List<ApisBusiUwInsured> bmiList, List<ApisBusiUwResult> results, ApisBusiUwOrder order) {
        // The order and insureds move to status "10" before the channel call. A failed or missing
        // notification does not undo this; the outcome is only recorded in the new task log.
        apisBusiUwOrderService.updateStatus(order.getOrderNo(), "10");
        // setStatus returns the insured itself, so these are the same objects from bmiList, now
        // carrying status "10".
        List<ApisBusiUwInsured> updateList = bmiList.stream()
                .map(insured -> insured.setStatus("10"))
                .collect(Collectors.toList());
        // The batch update receives the bmiList objects themselves, now carrying status "10"
        // alongside whatever additional info they already held.
        apisBusiUwInsuredService.updateBatchAddInfoAndStatus(updateList);

        // The XML is built outside the try. An exception here, for example from the user or
        // password lookup, propagates to submit's catch, no result-push task log is saved, and the
        // status "10" writes above remain.
        String xmlContent = convertXmlContent(results, order);

        // This is a new task log of the result-push type, separate from the one submit is
        // processing. It records the channel call and its outcome.
        ApisBusiTaskLog taskLog = new ApisBusiTaskLog();
        taskLog.setPushType(ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_RESULT_PUSH_AGENT.getValue());
        taskLog.setBusinessKey(order.getOrderNo());
        taskLog.setPushContent(xmlContent);
        try {
            // http请求推送渠道结果，日志中隐去密码
            log.warn("渠道结果通知请求报文: {}", xmlContent.replaceAll("<Password>.*?</Password>", "<Password>******</Password>"));
            if (StringUtils.isNotBlank(order.getNotifyUrl())) {
                taskLog.setPushTargetUrl(order.getNotifyUrl());
                // The step starts at 1 because this new log records its first attempt here.
                taskLog.setPushStep(1);
                taskLog.setLastPushTime(LocalDateTime.now());
                String responseXml = OkHttpUtils.postXml(order.getNotifyUrl(), xmlContent);
                log.warn("渠道结果通知响应结果: {}", responseXml);
                if (ObjectUtils.isEmpty(responseXml)) {
                    taskLog.setPushStatus("4");
                    taskLog.setErrMsg("人工核保结果推送渠道未返回内容");
                } else if (!responseXml.startsWith(LITTLE)) {
                    taskLog.setPushStatus("4");
                    taskLog.setErrMsg("人工核保结果推送渠道返回格式错误:" + responseXml);
                } else {
                    // The XML is turned into a map and round-tripped through JSON so fastjson can
                    // bind it to AgentResultResponse. A response without a Head element would make
                    // getHead() null and end in the catch below.
                    Map<String, Object> resultMap = XmlUtil.xmlToMap(responseXml);
                    String mapString = JSON.toJSONString(resultMap);
                    AgentResultResponse response = JSON.parseObject(mapString, AgentResultResponse.class);
                    // Only the ERR_C10002 error code counts as a successful delivery. Every other
                    // code is logged and marked "4".
                    if (ChannelErrorCodeEnum.ERR_C10002.getKey().equals(response.getHead().getErrorCode())) {
                        taskLog.setPushStatus("1");
                    } else {
                        taskLog.setPushStatus("4");
                        log.error("人工核保结果推送渠道,返回内容:{}", responseXml);
                    }
                    // The raw channel response is stored as the message in both the success and
                    // the failure case.
                    taskLog.setErrMsg(responseXml);
                }

            } else {
                // Without a notify URL nothing is sent and pushStatus is left unset; only the
                // message is stored.
                taskLog.setErrMsg("未能获取推送Url");
            }
        } catch (Exception e) {
            log.error("人工核保渠道结果推送失败 error:", e);
            taskLog.setPushStatus("4");
            // As in submit, the exception message is cut to PUSH_ERR_MSG_LIMIT characters before
            // it is stored.
            if (StringUtils.isNotBlank(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT) {
                taskLog.setErrMsg(e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT));
            } else {
                taskLog.setErrMsg(e.getMessage());
            }
        } finally {
            // 插入推送任务入库
            apisBusiTaskLogService.saveTaskInfo(taskLog);
        }
    }

    /**
     * Builds the request by string concatenation, with every free-text value passed through
     * xmlText. The channel user is the order's creator, whose stored password is written into the
     * Head element. Field order follows the template below.
     */
    private String convertXmlContent(List<ApisBusiUwResult> results, ApisBusiUwOrder order) {
        // randomUUID(true) draws from a secure random source. With the hyphens removed, the
        // request id is 32 hex characters.
        String requestId = UUID.randomUUID(true).toString().replaceAll("-", "");
        String userCode = order.getCreator();
        ApisChannelUser user = apisChannelUserService.getUserByUserCode(userCode);
        String password = user.getPwd();
        String agencyPolicyRef = order.getAgencyOrderNo();
        // Only results with main "1" become Insured elements. Each one lists the UwRsCode of every
        // result sharing its uwId, so one entry per insured here.
        String insureStr = results.stream()
                .filter(result -> "1".equals(result.getMain()))
                .map(r -> {
                    // For each main result, the whole results list is scanned again for matching
                    // uwIds. This is quadratic in the number of results, but the list here holds
                    // one result per qualifying insured.
                    String uwResultList = results.stream()
                            .filter(item -> r.getUwId().equals(item.getUwId()))
                            .map(uwResult -> "                   <UwRsCode>" + xmlText(uwResult.getUwRsCode()) + "</UwRsCode>\n")
                            .collect(Collectors.joining());
                    return "            <Insured>\n" +
                            "                <InsuredName>" + xmlText(r.getName()) + "</InsuredName>\n" +
                            "                <IdType>" + xmlText(r.getIdType()) + "</IdType>\n" +
                            "                <IdNumber>" + xmlText(r.getIdNo()) + "</IdNumber>\n" +
                            "                <InsuredUwId>" + xmlText(r.getUwId()) + "</InsuredUwId>\n" +
                            "                <PsRs>" + xmlText(OtherUtils.nullToEmptyStr(r.getPsRs())) + "</PsRs>\n" +
                            "                <UwRsReason>" + xmlText(OtherUtils.nullToEmptyStr(r.getUwRsReason())) + "</UwRsReason>\n" +
                            "                <ExceptReason>" + xmlText(OtherUtils.nullToEmptyStr(r.getExceptReason())) + "</ExceptReason>\n" +
                            "                <LimitReason>" + xmlText(OtherUtils.nullToEmptyStr(r.getLimitReason())) + "</LimitReason>\n" +
                            "                <AddFeeRate>" + r.getAddFeeRate() + "</AddFeeRate>\n" +
                            "                <UwExpireTime>" + LocalDateTimeUtil.format(r.getUwExpireTime(), "yyyyMMddHHmmss") + "</UwExpireTime>\n" +
                            "                <UwResultList>\n" +
                            uwResultList +
                            "                </UwResultList>\n" +
                            "            </Insured>\n";
                }).collect(Collectors.joining());
        // The Head carries a fixed UW4MRS request type. Only User and Password are escaped there,
        // because RequestID is hex and cannot hold markup characters.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<Packet type=\"REQUEST\" version=\"1.0\">\n" +
                "    <Head>\n" +
                "        <RequestID>" + requestId + "</RequestID>\n" +
                "        <RequestType>UW4MRS</RequestType>\n" +
                "        <User>" + xmlText(userCode) + "</User>\n" +
                "        <Password>" + xmlText(password) + "</Password>\n" +
                "    </Head>\n" +
                "    <Body>\n" +
                "        <Policy>\n" +
                "            <AgencyPolicyRef>" + xmlText(agencyPolicyRef) + "</AgencyPolicyRef>\n" +
                "        </Policy>\n" +
                "        <InsuredList>\n" +
                insureStr +
                "        </InsuredList>\n" +
                "    </Body>\n" +
                "</Packet>";
    }

    /**
     * Escapes the five XML special characters, replacing "&" first so that entities added by later
     * replacements are not escaped again. For example, "A&B<1>" becomes "A&amp;B&lt;1&gt;". A null
     * value becomes the literal text "null", which is why optional fields are first passed through
     * nullToEmptyStr.
     */
    private static String xmlText(Object value) {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Maps each insured to one supplier DTO that holds a single risk with its duties,
     * health-notice answers and uploaded attachments. Every list is matched to the insured by
     * uwId.
     */
    private List<SubmitToZzInsuredDTO> convertInsureds(List<ApisBusiUwInsured> insuredList) {
        // Returns null for no insureds; the caller treats null and empty the same way.
        if (ObjectUtils.isEmpty(insuredList)) {
            return null;
        }
        List<String> uwIdList = insuredList.stream().map(ApisBusiUwInsured::getUwId).collect(Collectors.toList());
        // Questions, attachments and kinds are loaded once for all uwIds and then matched to each
        // insured in memory.
        List<ApisBusiUwQuestion> questionList = apisBusiUwQuestionService.listByUwIds(uwIdList);
        List<ApisBusiUwAttachment> attachmentList = apisBusiUwAttachmentService.listByUwIds(uwIdList);
        List<ApisBusiUwKind> kindList = apisBusiUwKindService.listByUwIds(uwIdList);
        return insuredList.stream().map(insured -> {
            SubmitToZzInsuredDTO dto = new SubmitToZzInsuredDTO();
            dto.setName(insured.getName());
            // The id type mapping is the same ZZ_ZJLX lookup used for BMI results, so an unmapped
            // type is sent as null.
            ApisChannelCode code = apisChannelCodeService.getByValue("ZZ_ZJLX", insured.getIdType());
            dto.setIdType(ObjectUtils.isEmpty(code) ? null : code.getChannelValue());
            dto.setIdNo(insured.getIdNo());
            // The height is moved two places left, the same scaling used for BMI, for example 175
            // becomes 1.75.
            dto.setHeight(insured.getHeight().movePointLeft(TWO));
            dto.setWeight(insured.getWeight());
            dto.setAddInfo(insured.getAddInfo());
            dto.setProfession(insured.getOccupationName());
            SubmitToZzRiskDTO riskDTO = new SubmitToZzRiskDTO();
            riskDTO.setRisk(insured.getRationName());
            riskDTO.setAmnt(insured.getAmount());
            riskDTO.setPrem(insured.getPremium());
            SubmitToZzRiskExtraDTO extraDTO = new SubmitToZzRiskExtraDTO();
            // Every risk is sent with the fixed business key "01", whatever the insured's product.
            extraDTO.setBuskey("01");
            SubmitToZzRiskExtraAttriDTO attriDTO = new SubmitToZzRiskExtraAttriDTO();
            // The flag is inverted: "y" maps to "0", and anything else, including null, maps to
            // "1".
            attriDTO.setIsIncludeExphos("y".equals(insured.getIncludeExpHosp()) ? "0" : "1");
            // The deductible is passed through unchanged from the insured's deductibleHosp value.
            attriDTO.setDeductible(insured.getDeductibleHosp());
            List<SubmitToZzRiskExtraAttriDutyDTO> dutyList = kindList.stream()
                    .filter(kind -> kind.getUwId().equals(insured.getUwId()))
                    .map(k -> SubmitToZzRiskExtraAttriDutyDTO.builder().dutyName(k.getKindName()).dutyAmnt(k.getAmount()).build())
                    .collect(Collectors.toList());
            attriDTO.setDutyList(dutyList);
            extraDTO.setAttri(attriDTO);
            riskDTO.setRiskExtra(extraDTO);
            // Each insured carries exactly one risk, built from the insured's own ration name,
            // amount and premium.
            dto.setRiskList(Lists.newArrayList(riskDTO));
            List<SubmitToZzHealthNoticeDTO> noticeDTOList = questionList.stream()
                    .filter(question -> question.getUwId().equals(insured.getUwId()))
                    .map(q -> SubmitToZzHealthNoticeDTO.builder().question(q.getQuestion()).answer(q.getAnswer()).build())
                    .collect(Collectors.toList());
            dto.setHealthNoticeList(noticeDTOList);
            // Only attachments with status "2" are sent. Each one is fetched from its stored path
            // and base64-encoded in memory, with one HTTP request per attachment, all before the
            // supplier call.
            List<SubmitToZzAttachmentDTO> attachmentDTOList = attachmentList.stream()
                    .filter(attachment -> attachment.getUwId().equals(insured.getUwId()) && "2".equals(attachment.getStatus()))
                    .map(a -> {
                        String base64Str = OkHttpUtils.getBase64EncodeByUrl(a.getAttaImgPath());
                        return SubmitToZzAttachmentDTO.builder().name(a.getAttaName()).type(a.getAttaType())
                                .data(base64Str).build();
                    })
                    .collect(Collectors.toList());
            dto.setAttachmentList(attachmentDTOList);
            return dto;
        }).collect(Collectors.toList());
    }
}
