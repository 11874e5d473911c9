/*
 * Consumes case-status change messages from RocketMQ and turns those for known ShuiDi cases into
 * status notifications. After a fixed delay, onMessage parses the JSON, looks up the registered
 * case, records the message in the MQ log, copies any claim or end-case number onto the case, and
 * then maps the inbound status code to a ShuiDi status. For a mapped status it builds the
 * notification request, may add a claim-notice document URL, saves a push task log linked to the
 * MQ log row, and hands that row to SDClaimInfoNotifyUtil. The finally block settles the MQ log
 * row's error flag and release time.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.jms.shuidi;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl.ClaimNoticeFileHandler;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.SDClaimInfoNotifyUtil;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request.ClaimNoticeFileServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request.ClaimNoticeFileServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDCaseStatusServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimCaseStatusNotifyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimCaseStatusNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimCaseStatusRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Description: 水滴案件状态变更通知 接收MQ消息
 */
@Service
@RocketMQMessageListener(topic = "allclaimTopic", selectorExpression = "caseStatusInfoTags", consumerGroup = "apis-sdCaseStatus-Group")
public class SDCaseStatusReceiveListener implements RocketMQListener<String> {
    private static final Logger log = LoggerFactory.getLogger(SDCaseStatusReceiveListener.class);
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

    /**
     * A normal return acknowledges the message, and that includes each early return below; only
     * the rethrow in the catch block makes the message count as failed.
     */
    @Override
    public void onMessage(String message) {
        log.warn("received allclaimTopic:caseStatusInfoTags message: {}", message);

        // Captured before the delay, so the log row's create time is when the message arrived, not
        // when processing started.
        Date currentDate = DateUtil.date();
        // Every message holds the consumer thread for 5 seconds. A failed delay is logged and
        // processing continues; an interrupted one keeps the interrupt status and aborts.
        try {
            //延迟5秒再执行
            Thread.sleep(5000);
            log.warn("接收MQ消息延时5秒再处理.");
        } catch (Exception e) {
            log.error("延时出错：", e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("延时被中断", e);
            }
        }
        // Starts as "0" and changes to "1" only in the catch block; the finally block writes
        // whichever value it holds.
        String flag = "0";
        // Declared outside the try so the finally block can see it; its id stays empty until the
        // save below.
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        try {
            // An unparsable payload throws here, so it is rethrown as a failure without any log
            // row being written.
            SDCaseStatusServiceRequest mqAll = JSON.parseObject(message, SDCaseStatusServiceRequest.class);
            SDClaimCaseStatusRequestDTO mqBody = mqAll.getBody();
            // Failures here, and a null message body, reach the catch block before any log row
            // exists.
            Assert.notNull(mqBody.getRegistNo(), "错误数据，报案号为空！");
            ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRegistNo(mqBody.getRegistNo());
            // An unknown registration number ends quietly: the message is acknowledged, nothing is
            // stored, and the finally block skips the update because the log row has no id.
            if (ObjectUtil.isEmpty(apisBusiRequestRegist) || ObjectUtil.isEmpty(apisBusiRequestRegist.getRegistNo())) {
                log.warn("数据有误，案件不存在，报案号：{}", mqBody.getRegistNo());
                return;
            }
            //数据有就保存MQ消息记录
            apisMsgMqlogs.setCreateTime(currentDate);
            apisMsgMqlogs.setMessage(message);
            apisMsgMqlogs.setTopic("allclaimTopic:caseStatusInfoTags");
            apisMsgMqlogs.setConsumerGroup("apis-sdCaseStatus-Group");
            apisMsgMqlogs.setErrorFlag(flag);
            // Saved before the ShuiDi and status filters, so every message for a known case gets a
            // log row with flag "0". Its generated id links the task log below and enables
            // the final update.
            apisMsgMqlogsService.save(apisMsgMqlogs);
            //保存赔案号、结案号
            if (ObjectUtil.isNotEmpty(mqBody.getClaimNo()) || ObjectUtil.isNotEmpty(mqBody.getEndCaseNo())) {
                // If either number is present, it is stored; an empty incoming value keeps the
                // stored one.
                apisBusiRequestRegist.setClaimNo(ObjectUtil.isEmpty(mqBody.getClaimNo()) ? apisBusiRequestRegist.getClaimNo() : mqBody.getClaimNo());
                apisBusiRequestRegist.setEndCaseNo(ObjectUtil.isEmpty(mqBody.getEndCaseNo()) ? apisBusiRequestRegist.getEndCaseNo() : mqBody.getEndCaseNo());
                // Runs before the ShuiDi check, so claim and end-case numbers are kept for every
                // known case, not only ShuiDi ones.
                apisBusiRequestRegistService.updateById(apisBusiRequestRegist);
            }
            // A non-ShuiDi case keeps its log row with flag "0"; the finally block only adds the
            // release time.
            if (!sdClaimInfoNotifyUtil.isShuiDiCase(apisBusiRequestRegist)) {
                log.warn("非水滴案件不保存不推送...,报案号：{}", mqBody.getRegistNo());
                return;
            }
            // Only these inbound status codes produce a notification. "02" and "03" both map to 9.
            // Any other code gives null and is dropped by the empty check below.
            HashMap<String, Integer> caseStatusMap = new HashMap<String, Integer>() {
                {
                    put("02", 9);
                    put("03", 9);
                    put("04", 11);
                    put("05", 5);
                    put("06", 100);
                    put("07", 35);
                    put("08", 6);
                    put("10", 7);
                }
            };
            // The raw inbound code is the key. For example, "05" gives 5, "09" gives null, and a
            // missing code also gives null.
            Integer shuiDiCaseStatus = caseStatusMap.get(mqBody.getCaseStatus());
            // Overrides the mapped 9 only for code "02" with reject flag "1"; "02" with any other
            // flag stays 9, and "03" always stays 9.
            if ("02".equals(mqBody.getCaseStatus()) && ObjectUtil.isNotEmpty(mqBody.getUndwrtRejectFlag()) && "1".equals(mqBody.getUndwrtRejectFlag())) {
                shuiDiCaseStatus = CommonConstant.ShuiDiCaseStatus.UNDERWRITE_BACK;
            }
            if (ObjectUtil.isEmpty(shuiDiCaseStatus)) {
                log.warn("此案件状态不保存不推送...报案号：{} ,案件状态：{}", mqBody.getRegistNo(), mqBody.getCaseStatus());
                return;
            }
            Integer payAmount = null;
            if (ObjectUtil.isNotEmpty(mqBody.getEndCaseAmount())) {
                // The end-case amount is scaled by CommonConstant.ONE_HUNDRED and cut to an int by
                // intValue; with no amount, payAmount stays null.
                payAmount = mqBody.getEndCaseAmount().multiply(CommonConstant.ONE_HUNDRED).intValue();
            }
            // Each request gets a fresh UUID and the current time in milliseconds. The outbound
            // claimNo field carries the registration number, and processTime falls back to now
            // when the message has no update time. The null fields are left for later steps to
            // fill.
            SDClaimCaseStatusNotifyRequest sdClaimCaseStatusNotifyRequest = SDClaimCaseStatusNotifyRequest.builder()
                    .uuid(UUID.fastUUID().toString())
                    .timestamp(DateUtil.current())
                    .bizContent(SDClaimCaseStatusNotifyDTO.builder()
                            .policyNo(mqBody.getPolicyNo())
                            .claimNo(mqBody.getRegistNo())
                            .status(shuiDiCaseStatus)
                            .processRemark(mqBody.getCancelReason())
                            .processTime(DateUtil.formatDateTime((ObjectUtil.isNotEmpty(mqBody.getStatusUpdateTime())) ? mqBody.getStatusUpdateTime() : new Date()))
                            .noticeUrl(null)
                            .chkClmUserNm(null)
                            .chkClmUserId(null)
                            .payTime(null)
                            .paySuccessTime(null)
                            .payFailTime(null)
                            .claimUpConfirmType(null)
                            .payAmount(payAmount)
                            .build())
                    .build();
            // For an underwrite-back, the reviewer's code, the reviewer's name and the rejection
            // explanation replace the cancel reason as the remark.
            if (CommonConstant.ShuiDiCaseStatus.UNDERWRITE_BACK.equals(shuiDiCaseStatus)) {
                sdClaimCaseStatusNotifyRequest.getBizContent()
                        .setChkClmUserId(mqBody.getRejectAudiUserCode())
                        .setChkClmUserNm(mqBody.getRejectAudiUserName())
                        .setProcessRemark(mqBody.getRejectAudiStateExplain());
            }
            //查询推送地址配置
            ApisChannelConfigs channelConfig = new ApisChannelConfigs();
            // The key is the push type plus "_url". The one config row found here supplies both
            // the notice user fallback and the push target and creator.
            channelConfig.setConfigCode(ApisAutoTaskConstantsEnum.SD_CLAIM_CASE_STATUS_NOTIFY.getValue() + "_url");
            // The lookup may return nothing; both later uses check for an empty config first.
            channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);
            //查理赔通知书
            if (sdClaimCaseStatusNotifyRequest.getBizContent().getStatus() == 5 || sdClaimCaseStatusNotifyRequest.getBizContent().getStatus() == 7 || sdClaimCaseStatusNotifyRequest.getBizContent().getStatus() == 6) {
                // Reached only for ShuiDi statuses 5, 6 and 7, which the map yields for codes
                // "05", "08" and "10".
                RequestHeadDTO requestHeadDTO = RequestHeadDTO.initRequestHead();
                // User order: the case's own user code, then the config's user code, then an empty
                // string when there is no config.
                requestHeadDTO.setUser(ObjectUtil.isNotEmpty(apisBusiRequestRegist.getUserCode()) ? apisBusiRequestRegist.getUserCode() : (ObjectUtil.isEmpty(channelConfig) ? "" : channelConfig.getUserCode()));
                // Queries with the claim number from the message, not the one stored on the case.
                ClaimNoticeFileServiceRequest claimNoticeFileServiceRequest = ClaimNoticeFileServiceRequest.builder()
                        .head(requestHeadDTO)
                        .body(ClaimNoticeFileServiceRequestDTO.builder()
                                .claimNo(mqBody.getClaimNo())
                                .policyNo(mqBody.getPolicyNo())
                                .build()).build();
                // A failed notice lookup is logged and swallowed, so the notification still goes
                // out, only without a noticeUrl.
                try {
                    //调理赔查询通知书地址
                    StanderResponse standerResponse = claimNoticeFileHandler.claimNoticeQuery(StanderRequest.builder()
                            .claimNoticeFileServiceRequest(claimNoticeFileServiceRequest).build());
                    if (ObjectUtil.isNotEmpty(standerResponse) && ObjectUtil.isNotEmpty(standerResponse.getClaimNoticeFileServiceResponse())
                            && ObjectUtil.isNotEmpty(standerResponse.getClaimNoticeFileServiceResponse().getBody())
                            && ObjectUtil.isNotEmpty(standerResponse.getClaimNoticeFileServiceResponse().getBody().getDocumentList())) {
                        // Only the first document's URL is used; any further documents are
                        // ignored.
                        sdClaimCaseStatusNotifyRequest.getBizContent().setNoticeUrl(standerResponse.getClaimNoticeFileServiceResponse().getBody().getDocumentList().get(0).getDocumentUrl());
                    }
                } catch (Exception e) {
                    log.error("获取理赔通知书出错：", e);
                }
            }
            ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
            // A new task starts at step 0 with status "0".
            apisBusiTaskLog.setPushStep(0);
            apisBusiTaskLog.setPushStatus("0");
            apisBusiTaskLog.setBusinessKey(mqBody.getRegistNo());
            apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.SD_CLAIM_CASE_STATUS_NOTIFY.getValue());
            apisBusiTaskLog.setPushContent(JSON.toJSONString(sdClaimCaseStatusNotifyRequest));
            // Links the task to the MQ log row saved above, whose id exists by this point.
            apisBusiTaskLog.setRelatedId(apisMsgMqlogs.getId());
            // Without a config value, the target URL and creator stay unset but the task is still
            // saved and handed on.
            if (ObjectUtil.isNotEmpty(channelConfig) && ObjectUtil.isNotEmpty(channelConfig.getConfigValue())) {
                apisBusiTaskLog.setPushTargetUrl(channelConfig.getConfigValue());
                apisBusiTaskLog.setCreator(channelConfig.getUserCode());
            }
            apisBusiTaskLogService.save(apisBusiTaskLog);
            // The task is saved first, so the row handed on is already stored. An exception from
            // the save or this call reaches the catch block and marks the log row "1".
            sdClaimInfoNotifyUtil.asyncNotice(apisBusiTaskLog);
        } catch (Exception e) {
            // Set before the finally block reads it, so a failure after the log row is saved marks
            // that row as "1". Rethrowing the exception here makes RocketMQ treat the message as
            // not consumed, so it is redelivered later.
            flag = "1";
            log.error("SDCaseStatusReceiveListener 异常: ", e);
            // Wrapping in RuntimeException lets checked exceptions escape onMessage, whose
            // signature declares none.
            throw new RuntimeException(e);
        } finally {
            // Runs on every exit path, including the early returns and the rethrow in the catch
            // block. It updates the log row only once apisMsgMqlogsService.save has stored it, so messages rejected
            // before that point leave no record.
            if (ObjectUtil.isNotEmpty(apisMsgMqlogs.getId())) {
                apisMsgMqlogs.setErrorFlag(flag);
                // The release time is set on every exit once the row exists, success or failure,
                // while the create time was taken at receipt.
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                apisMsgMqlogsService.updateById(apisMsgMqlogs);
            }
        }
    }
}
