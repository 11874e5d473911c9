/*
 * Uploads claim supplement media and notifies a third-party claim endpoint, recording each attempt
 * in an ApisBusiAnalysisTaskLog. pushClaimMaterialTask is the entry point: when the log has no
 * stored push content, it loads the material and media rows by businessKey and goes through
 * convertAndPush. convertAndPush looks up the claim registration, uploads the media and builds the
 * request, then stores it as JSON in the log before calling pushClaimMaterial. When content is
 * already stored, pushClaimMaterial resends it directly. Every push outcome is written back
 * through saveOrUpdateTaskLog, which inserts or updates depending on whether the log has an id.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.push.core;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistImageData;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimSupplementDTO;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimSupplementRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.resp.ThirdpClaimSupplementResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.ClaimMediaUploadUtil;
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
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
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

    //上传碎管图片并通知碎管
    public void convertAndPush(ApisBusiMxClaimMaterial apisBusiMxClaimMaterial,
                               List<ApisBusiMxClaimMedia> mediaList,
                               ApisBusiAnalysisTaskLog taskLog) {

        // The registration row supplies claimApplyId and pk, which become claimApplyId and
        // proposalOrder in the request body.
        ApisBusiMxClaimRegist apisBusiMxClaimRegist
                = apisBusiMxClaimRegistService.getByMxReportNo(apisBusiMxClaimMaterial.getMxReportNo());

        // When no registration is found, the method returns without changing or saving the
        // taskLog.
        if(ObjectUtil.isEmpty(apisBusiMxClaimRegist)){
            log.error("根据镁信报案号：{}找不到立案数据",apisBusiMxClaimMaterial.getMxReportNo());
            return;
        }

        // Only ApisBusinessException is caught here. In that case the push is skipped and the
        // taskLog is saved as failed ("4"). Any other exception propagates to the caller.
        try {
            //异步上传碎管媒资数据
            mediaList = claimMediaUploadUtil.asyncUploadMxClaimMedia(apisBusiMxClaimRegist, mediaList);

            //转换碎管材料补充接口的图片数据结构
            List<ThirdpClaimRegistImageData> imageDataList = covertImageData(mediaList);

            //通知碎管
            //1.封装碎管材料补充接口实体类
            ThirdpClaimSupplementDTO thirdpClaimSupplementDTO = ThirdpClaimSupplementDTO.builder()
                    .claimApplyId(apisBusiMxClaimRegist.getClaimApplyId())
                    .proposalOrder(apisBusiMxClaimRegist.getPk())
                    .imageDatas(imageDataList)
                    .build();
            //2.封装consumerId
            RequestHeadDTO requestHeadDTO = RequestHeadDTO.initRequestHead();
            // The consumer ID in the request head is read from channel configuration on every
            // push.
            requestHeadDTO.setConsumerID(apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_CONSUMER_ID"));
            ThirdpClaimSupplementRequest thirdpClaimSupplementRequest = ThirdpClaimSupplementRequest.builder()
                    .head(requestHeadDTO)
                    .body(thirdpClaimSupplementDTO)
                    .build();

            // Storing the serialized request on the log means pushClaimMaterial sends exactly this
            // string, and a later pushClaimMaterialTask call with non-empty content resends it
            // without rebuilding.
            taskLog.setPushContent(JSON.toJSONString(thirdpClaimSupplementRequest));
            //3.发送http请求至碎管提交材料补充


            pushClaimMaterial(taskLog);

        } catch (ApisBusinessException e) {
            log.error("理赔资料补充异步上传影像并通知碎管异常:",e);
            taskLog.setPushStatus("4");
            taskLog.setErrMsg(e.getLocalizedMessage());
            saveOrUpdateTaskLog(taskLog);
        }
    }

    /**
     * Maps each media row to one image entry, so an empty list gives an empty list; the data-type
     * config is read once per item, and a media with mediaNo "M1" and suffix "jpg" gets dataName
     * "M1.jpg".
     */
    private List<ThirdpClaimRegistImageData> covertImageData(List<ApisBusiMxClaimMedia> mediaList) {
        return mediaList.stream().map(media -> {
            ThirdpClaimRegistImageData imageData = new ThirdpClaimRegistImageData();
            imageData.setDataType(apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_DATA_TYPE"));
            imageData.setDataUrl(media.getMediaUrl());
            imageData.setDataName(media.getMediaNo()+"."+media.getFileSuffix());
            imageData.setImageId(media.getImageId());
            return imageData;
        }).collect(Collectors.toList());
    }

    /**
     * Sends the log's stored pushContent and sets status "1" only when the response head status
     * equals the configured success value; otherwise it sets "4" with a message. Because the catch
     * is for Exception, parse errors and a missing response head also end as "4", and the finally
     * block always persists the log.
     */
    public void pushClaimMaterial(ApisBusiAnalysisTaskLog taskLog) {
        try{
            taskLog.setPushTargetUrl(mxClaimSupplementUrl);
            // pushStep counts attempts and is raised before sending, so failed sends are counted
            // too.
            taskLog.setPushStep(taskLog.getPushStep()+1);
            taskLog.setPushStatus("2");
            taskLog.setLastPushTime(LocalDateTime.now());
            //发送http请求至碎管提交材料补充
            String responseStr = httpRequestService.convertAndSendForThirdp(mxClaimSupplementUrl,
                    taskLog.getPushContent(),
                    ResponseHeadDTO.class,
                    ApisAutoTaskConstantsEnum.MX_CLAIM_SUPPLEMENT.getKey());
            if(StringUtils.isNotEmpty(responseStr)){//发送成功

                // The raw response string is parsed here as ThirdpClaimSupplementResponse; its
                // head carries the status and appMessage used below.
                ThirdpClaimSupplementResponse response = JSON.parseObject(responseStr,ThirdpClaimSupplementResponse.class);
                if (AnalysisConstants.SG_BILLS_CHECK.RESPONSE_STATUS.SUCCESS.intValue()==response.getHead().getStatus()) {
                    taskLog.setPushStatus("1");
                    return;
                }
                taskLog.setPushStatus("4");
                taskLog.setErrMsg(response.getHead().getAppMessage());
                return;
            }
            // An empty response string is treated as a failure.
            taskLog.setPushStatus("4");
            taskLog.setErrMsg("碎管理赔资料补传接口未返回内容");
        }catch (Exception e){
            taskLog.setPushStatus("4");
            taskLog.setErrMsg(e.getLocalizedMessage());
        }finally {
            saveOrUpdateTaskLog(taskLog);
        }
    }

    /**
     * A log without an id is inserted through saveTaskInfo; a log with an id is updated in place.
     */
    private void saveOrUpdateTaskLog(ApisBusiAnalysisTaskLog taskLog) {
        if (ObjectUtils.isEmpty(taskLog.getId())) {
            apisBusiAnalysisTaskLogService.saveTaskInfo(taskLog);
        }else{
            apisBusiAnalysisTaskLogService.updateById(taskLog);
        }
    }

    public void pushClaimMaterialTask(ApisBusiAnalysisTaskLog taskLog){
        if(ObjectUtil.isEmpty(taskLog)){
            log.error("推送任务为空");
            return;
        }
        // Empty pushContent means the request has never been built, so it is rebuilt from the
        // business data; otherwise the stored content is resent as is.
        if(ObjectUtil.isEmpty(taskLog.getPushContent())){
            //1.获取资料补传数据
            if (StringUtils.isBlank(taskLog.getBusinessKey())){
                log.error("推送业务键businessKey为空");
                return;
            }
            ApisBusiMxClaimMaterial apisBusiMxClaimMaterial = apisBusiMxClaimMaterialService.getMxClaimMaterial(taskLog.getBusinessKey());
            //2.获取多媒体数据
            if(ObjectUtil.isEmpty(apisBusiMxClaimMaterial)){
                log.error("无可推送的资料补传信息:{}",taskLog.getBusinessKey());
                return;
            }
            // Media rows are looked up by the same businessKey, used here as a request id.
            List<ApisBusiMxClaimMedia> mediaList = apisBusiMxClaimMediaService.getByRequestId(taskLog.getBusinessKey());

            // Without media nothing is pushed, and the log is left unsaved.
            if(ObjectUtil.isEmpty(mediaList)){
                log.error("无可推送的多媒体信息:{}",taskLog.getBusinessKey());
                return;
            }
            //3.通知碎管
            convertAndPush(apisBusiMxClaimMaterial,mediaList,taskLog);
            // The return stops the stored-content push below from sending a second time.
            return;
        }
        //推送碎管接口
        pushClaimMaterial(taskLog);
    }

}
