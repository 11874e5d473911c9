/*
 * Sends claim material supplements for a registered claim and records each attempt in a task log.
 * convertAndPush finds the registration by report number, uploads the media, and builds a
 * supplement request with a consumer ID from channel config in the head, and the claim apply id,
 * pk and image data in the body. It then stores that request as JSON in the log's push content and
 * calls pushClaimMaterial. pushClaimMaterial posts the stored content to the configured supplement
 * URL, records status and response, and saves the log in a finally block. pushClaimMaterialTask
 * either replays stored content or first rebuilds it from stored material and media.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.service;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.starter.constants.AnalysisConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMaterial;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMaterialService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMediaService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimRegistService;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistImageData;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimSupplementDTO;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimSupplementRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.resp.ThirdpClaimSupplementResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.ClaimMediaUploadUtil;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MxClaimMaterialPushService {
    private static final Logger log = LoggerFactory.getLogger(MxClaimMaterialPushService.class);

    @Autowired
    ClaimMediaUploadUtil claimMediaUploadUtil;
    @Autowired
    ApisBusiMxClaimRegistService apisBusiMxClaimRegistService;
    @Autowired
    HttpRequestService httpRequestService;
    /**
     * Target URL of the supplement endpoint, injected from application properties rather than
     * channel config.
     */
    @Value("${coreapi.thirdp.mxClaimSupplement.url}")
    String mxClaimSupplementUrl;
    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    ApisBusiMxClaimMediaService apisBusiMxClaimMediaService;
    @Autowired
    ApisBusiMxClaimMaterialService apisBusiMxClaimMaterialService;


    /**
     * taskLog must not be null because it is written to without a check. When no registration
     * matches the report number, the method returns without saving the log.
     */
    public void convertAndPush(ApisBusiMxClaimMaterial apisBusiMxClaimMaterial, List<ApisBusiMxClaimMedia> mediaList, ApisBusiAnalysisTaskLog taskLog){
        ApisBusiMxClaimRegist apisBusiMxClaimRegist = apisBusiMxClaimRegistService.getByMxReportNo(apisBusiMxClaimMaterial.getMxReportNo());
        if (ObjectUtil.isEmpty(apisBusiMxClaimRegist)) {
            log.error("根据云禾报案号：{}找不到立案数据", apisBusiMxClaimMaterial.getMxReportNo());
            return;
        }
        try {
            // mediaList is replaced by what the uploader returns, so the image data below is built
            // from the uploaded media.
            mediaList = claimMediaUploadUtil.asyncUploadMxClaimMedia(apisBusiMxClaimRegist, mediaList);
            List<ThirdpClaimRegistImageData> imageDataList = covertImageData(mediaList);
            ThirdpClaimSupplementDTO thirdpClaimSupplementDTO = ThirdpClaimSupplementDTO.builder()
                    .claimApplyId(apisBusiMxClaimRegist.getClaimApplyId())
                    .proposalOrder(apisBusiMxClaimRegist.getPk())
                    .imageDatas(imageDataList)
                    .build();

            RequestHeadDTO requestHeadDTO = RequestHeadDTO.initRequestHead();
            requestHeadDTO.setConsumerID(apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_CONSUMER_ID"));
            ThirdpClaimSupplementRequest thirdpClaimSupplementRequest = ThirdpClaimSupplementRequest.builder()
                    .head(requestHeadDTO)
                    .body(thirdpClaimSupplementDTO)
                    .build();
            // Storing the request before sending lets pushClaimMaterialTask resend this content on
            // a retry without uploading the media again.
            taskLog.setPushContent(JSON.toJSONString(thirdpClaimSupplementRequest));
            pushClaimMaterial(taskLog);
        } catch (ApisBusinessException e) {
            log.error("理赔资料补充异步上传影像并通知碎管异常:", e);
            taskLog.setPushStatus("4");
            taskLog.setErrMsg(e.getLocalizedMessage());
            saveOrUpdateTaskLog(taskLog);
        }
    }

    /**
     * Maps each media record to one image entry, in list order; an empty list gives an empty list.
     * The data type is read from channel config once per item. The name joins mediaNo and
     * fileSuffix, so "M01" and "jpg" give "M01.jpg".
     */
    private List<ThirdpClaimRegistImageData> covertImageData(List<ApisBusiMxClaimMedia> mediaList){
        return mediaList.stream().map(media -> {
            ThirdpClaimRegistImageData imageData = new ThirdpClaimRegistImageData();
            imageData.setDataType(apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_DATA_TYPE"));
            imageData.setDataUrl(media.getMediaUrl());
            imageData.setDataName(media.getMediaNo()+"."+ media.getFileSuffix());
            imageData.setImageId(media.getImageId());
            return imageData;
        }).collect(Collectors.toList());
    }

    /**
     * Sends whatever is in the log's push content. On every path, including exceptions, the
     * finally block persists the log.
     */
    public void pushClaimMaterial(ApisBusiAnalysisTaskLog taskLog){
        try {
            taskLog.setPushTargetUrl(mxClaimSupplementUrl);
            // The step is increased on every send, including replays from pushClaimMaterialTask.
            taskLog.setPushStep(taskLog.getPushStep() + 1);
            taskLog.setPushStatus("2");
            taskLog.setLastPushTime(LocalDateTime.now());
            String responseStr = httpRequestService.convertAndSendForThirdp(mxClaimSupplementUrl, taskLog.getPushContent(), ResponseHeadDTO.class,
                    ApisAutoTaskConstantsEnum.MX_CLAIM_SUPPLEMENT.getKey());
            if (StringUtils.isNotEmpty(responseStr)) {
                ThirdpClaimSupplementResponse response = JSON.parseObject(responseStr, ThirdpClaimSupplementResponse.class);
                // Success ("1") requires the response head's status to equal the SUCCESS constant;
                // any other status records "4". The raw response text is stored in errMsg in both
                // cases.
                if (AnalysisConstants.SG_BILLS_CHECK.RESPONSE_STATUS.SUCCESS.intValue() == response.getHead().getStatus()) {
                    taskLog.setPushStatus("1");
                } else {
                    taskLog.setPushStatus("4");
                }
                taskLog.setErrMsg(responseStr);
            } else {
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("碎管理赔资料补传接口未返回内容");
            }
        } catch (Exception e) {
            // A parse failure or a missing head in the response also lands here, recording "4"
            // with the exception's message.
            taskLog.setPushStatus("4");
            taskLog.setErrMsg(e.getLocalizedMessage());
        } finally {
            saveOrUpdateTaskLog(taskLog);
        }
    }

    /**
     * A log without an id is inserted; one with an id is updated.
     */
    private void saveOrUpdateTaskLog(ApisBusiAnalysisTaskLog taskLog) {
        if (ObjectUtils.isEmpty(taskLog.getId())) {
            apisBusiAnalysisTaskLogService.saveTaskInfo(taskLog);
        } else {
            apisBusiAnalysisTaskLogService.updateById(taskLog);
        }
    }

    /**
     * Retry entry point with two paths. Stored push content is resent as is. With no content, the
     * business key is used both as the material key and as the media request id to rebuild the
     * request, and a blank key, missing material or empty media list each log an error and return
     * without saving.
     */
    public void pushClaimMaterialTask(ApisBusiAnalysisTaskLog taskLog) {
        if (ObjectUtil.isEmpty(taskLog)){
            log.error("推送任务为空");
            return;
        }
        if (ObjectUtil.isEmpty(taskLog.getPushContent())){
            if (StringUtils.isBlank(taskLog.getBusinessKey())) {
                log.error("推送业务键businessKey为空");
                return;
            }
            ApisBusiMxClaimMaterial apisBusiMxClaimMaterial = apisBusiMxClaimMaterialService.getMxClaimMaterial(taskLog.getBusinessKey());
            if (ObjectUtil.isEmpty(apisBusiMxClaimMaterial)) {
                log.error("无可推送的资料补传信息:{}", taskLog.getBusinessKey());
                return;
            }
            List<ApisBusiMxClaimMedia> mediaList = apisBusiMxClaimMediaService.getByRequestId(taskLog.getBusinessKey());
            if (ObjectUtil.isEmpty(mediaList)) {
                log.error("无可推送的多媒体信息:{}", taskLog.getBusinessKey());
                return;
            }
            convertAndPush(apisBusiMxClaimMaterial, mediaList, taskLog);
        } else {
            pushClaimMaterial(taskLog);
        }

    }
}
