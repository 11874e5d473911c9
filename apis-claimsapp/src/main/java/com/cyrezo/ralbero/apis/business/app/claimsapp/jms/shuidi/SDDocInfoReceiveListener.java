/*
 * Consumes document-collection messages from allclaimTopic and turns them into outbound push
 * tasks, for cases that sdClaimInfoNotifyUtil.isShuiDiCase accepts. onMessage parses the JSON,
 * checks the registration and records the message in an MQ log row. It then either hands off to
 * sdCaseStatus when claimUpConfirmType is 1 or 2, or matches downloaded image nodes against the
 * requested document codes. Matched images not yet recorded are grouped by mapped channel code,
 * their URLs rewritten through getImageUrl, and one supplement request is stored as a task log and
 * passed to asyncNotice. Each pushed file is then written to the supplement log so later messages
 * skip it, and the MQ log row gets its error flag and release time.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.jms.shuidi;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.HexUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.ClaimMediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.SDClaimInfoNotifyUtil;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.SDCollectInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.SDInforSupplementRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.SDInforSupplementServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimCaseStatusNotifyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimCaseStatusNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimInfoSupplementNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimInforSupplementNotifyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimSectionTypeAndPathDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageNodeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiInforSuppleLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiInforSuppleLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiRequestRegistMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiInforSuppleLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * 同步的单证信息消息变更的时候，自动推送水滴单证
 */
@Service
@RocketMQMessageListener(
        topic = "allclaimTopic",
        selectorExpression = "docCollectInfoTags",
        consumerGroup = "apis-sdDocInfo-Group"
)
public class SDDocInfoReceiveListener implements RocketMQListener<String> {
    private static final Logger log = LoggerFactory.getLogger(SDDocInfoReceiveListener.class);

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
    ClaimMediaUploadUtil claimMediaUploadUtil;

    /**
     * Source of the claimToSD rows that map a raw image type to a channel code.
     */
    @Autowired
    ApisChannelCodeMapper apisChannelCodeMapper;

    /**
     * Read side of the supplement log, used only for the duplicate check; new rows are written
     * through apisBusiInforSuppleLogService.
     */
    @Autowired
    ApisBusiInforSuppleLogMapper apisBusiInforSuppleLogMapper;

    @Autowired
    ApisBusiRequestRegistMapper apisBusiRequestRegistMapper;

    @Autowired
    ApisBusiInforSuppleLogService apisBusiInforSuppleLogService;

    /**
     * Base address that getImageUrl puts in front of the hex-encoded image location.
     */
    @Value("${claim.noticeFile.interface.claimImageJPGDownURL}")
    private String claimImageJpgDownUrl;

    /**
     * Image type 999 is treated as document code 99930 both when matching against the message's
     * doc codes and when writing claimType to the supplement log, so the duplicate check sees the
     * value it stored.
     */
    private static String defaultClaimCode = "99930";
    private static String defaultImageCode = "999";

    /**
     * Channel code used when the claimToSD lookup finds no row for an image type.
     */
    private static String getDefaultSDCode = "99";



    /**
     * Every return after the MQ log is saved still runs the finally block, which rewrites the flag
     * and release time; returns before that save (missing registration, non-matching case) leave
     * no log row, so finally does nothing.
     */
    @Override
    public void onMessage(String message) {
        log.warn("received allclaimTopic:docCollectInfoTags message: {}", message);

        Date currentDate = DateUtil.date();

        // Stays 0 unless the outer catch runs; failures caught by the inner per-key catch do not
        // change it.
        String flag = "0";
        // Created before the try so the finally block can tell from a non-empty id whether it was
        // saved.
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        try {
            SDInforSupplementServiceRequest mqAll = JSON.parseObject(message, SDInforSupplementServiceRequest.class);
            SDInforSupplementRequestDTO mqBody = mqAll.getBody();
            // A null registNo throws IllegalArgumentException here; like any exception before the
            // log row is saved, it is only logged by the outer catch, and finally skips the update
            // because the id is still empty.
            Assert.notNull(mqBody.getRegistNo(), "错误数据，报案号为空！");

            ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRegistNo(mqBody.getRegistNo());
            if(ObjectUtil.isEmpty(apisBusiRequestRegist) || ObjectUtil.isEmpty(apisBusiRequestRegist.getRegistNo())){
                log.warn("理赔推送数据有误，案号不存在。报案号：{}", mqBody.getRegistNo());
                return;
            }

            // Checked before the MQ log is written, so messages for other cases leave nothing
            // besides this warning.
            if(!sdClaimInfoNotifyUtil.isShuiDiCase(apisBusiRequestRegist)){
                log.warn("非水滴案件不保存不推送...,报案号：{}",mqBody.getRegistNo());
                return;
            }

            apisMsgMqlogs.setCreateTime(currentDate);
            apisMsgMqlogs.setMessage(message);
            apisMsgMqlogs.setTopic("allclaimTopic:docCollectInfoTags");
            apisMsgMqlogs.setConsumerGroup("apis-sdDocInfo-Group");
            apisMsgMqlogs.setErrorFlag(flag);
            apisMsgMqlogsService.save(apisMsgMqlogs);

            // Values 1 and 2 take the status-sync path instead of the document push; sdCaseStatus
            // later parses this string with Integer.valueOf, which succeeds because of this check.
            if (!StringUtils.isEmpty(mqBody.getClaimUpConfirmType())
                    && ("1".equals(mqBody.getClaimUpConfirmType()) || "2".equals(mqBody.getClaimUpConfirmType()))) {

                log.warn("核赔挂起，转理赔状态同步接口，报案号，{}", mqBody.getRegistNo());

                // The id assigned by the save above becomes the task's relatedId.
                sdCaseStatus(mqAll,apisBusiRequestRegist.getPolicyNo(),apisMsgMqlogs.getId());
                return;
            }


            if(ObjectUtil.isEmpty(mqBody.getCollectInfoList())){
                log.warn("单证列表为空");
                return;
            }

            // An empty response ends processing without a push, and the MQ log still ends with
            // flag 0.
            ImageQueryDownResponseDTO imageQueryDownResponseDTO = claimMediaUploadUtil.getImageDown(mqBody.getRegistNo());

            if(ObjectUtil.isEmpty(imageQueryDownResponseDTO)){
                log.warn("影像下载失败，报案号：{}",mqBody.getRegistNo());
                return;
            }

            // Rows saved by this listener carry pushStatus 1, so they match this query and their
            // files are skipped on later messages.
            QueryWrapper<ApisBusiInforSuppleLog> qw = new QueryWrapper<>();
            //已记录且推送状态不为2的文件不再推送
            qw.ne("pushStatus", 2);
            qw.eq("registNo", mqBody.getRegistNo());
            List<ApisBusiInforSuppleLog> apisBusiInforSuppleLogList = apisBusiInforSuppleLogMapper.selectList(qw);

            // Holds three parallel lists per channel code: code to image URLs, code+FileName to
            // file names, code+ImageCodes to original image types; index i in each list describes
            // the same image, which both later loops rely on.
            Map<String, List<String>> docAndUrls = new HashMap<>();

            for(ImageNodeDTO imageNodeDTO : imageQueryDownResponseDTO.getImageNodes()) {
                // Requested doc codes from the message; the same list is rebuilt for every image
                // node.
                List<String> docs = mqBody.getCollectInfoList().stream().map(SDCollectInfoDTO::getDocCode).collect(Collectors.toList());

                //影像类型转换为单证类型
                String docCode = imageNodeDTO.getImgTypePath().equals(defaultImageCode) ? defaultClaimCode : imageNodeDTO.getImgTypePath();

                // Images whose converted code was not requested are ignored. Example: a node with
                // imgTypePath 999 becomes 99930 and is kept only if some collect info has docCode
                // 99930.
                if(docs.contains(docCode)){

                    // File names already recorded under the same claim type; the comparison uses
                    // the converted code, matching claimType as saved at the end of onMessage.
                    List<String> docToFileName = apisBusiInforSuppleLogList.stream().filter(supplLog -> supplLog.getClaimType().equals(docCode))
                            .map(ApisBusiInforSuppleLog::getFileName).collect(Collectors.toList());

                    if(!docToFileName.contains(imageNodeDTO.getFileName())){
                        // Maps the raw image type, not the converted doc code, to a channel code;
                        // when several rows match, the first returned is used.
                        QueryWrapper<ApisChannelCode> codeQw = new QueryWrapper<>();
                        codeQw.eq("code","claimToSD");
                        codeQw.eq("value",imageNodeDTO.getImgTypePath());
                        List<ApisChannelCode> apisChannelCodeList = apisChannelCodeMapper.selectList(codeQw);
                        String sdCode;
                        if(ObjectUtil.isEmpty(apisChannelCodeList)){
                            sdCode = getDefaultSDCode;
                            log.warn("没找到对应的单证类型,默认为水滴其他类型,报案号：{}",mqBody.getRegistNo());
                        }else {
                            sdCode = apisChannelCodeList.get(0).getChannelValue();
                        }
                        // The first image for a channel code creates all three lists together;
                        // later images append to each, keeping their indexes aligned.
                        if(ObjectUtil.isEmpty(docAndUrls.get(sdCode))){
                            List<String> urls = new ArrayList<>();
                            urls.add(imageNodeDTO.getImgUrl());

                            List<String> fileNames = new ArrayList<>();
                            fileNames.add(imageNodeDTO.getFileName());

                            List<String> imageCodes = new ArrayList<>();
                            imageCodes.add(imageNodeDTO.getImgTypePath());

                            docAndUrls.put(sdCode, urls);
                            docAndUrls.put(sdCode+"FileName",fileNames);

                            docAndUrls.put(sdCode+"ImageCodes",imageCodes);
                        }else {
                            docAndUrls.get(sdCode).add(imageNodeDTO.getImgUrl());
                            docAndUrls.get(sdCode+"FileName").add(imageNodeDTO.getFileName());
                            docAndUrls.get(sdCode+"ImageCodes").add(imageNodeDTO.getImgTypePath());
                        }
                    }
                }
            }

            // Empty when every requested image was already recorded or none matched the requested
            // codes.
            if(docAndUrls.size() == 0){
                log.warn("资料收集信息为空，不推送数据");
                return;
            }

            List<SDClaimSectionTypeAndPathDTO> paths = new ArrayList<>();
            // Visits only the URL keys; companion FileName and ImageCodes keys are skipped.
            for (String key : docAndUrls.keySet()) {
                if(key.contains("FileName") || key.contains("ImageCodes"))
                    continue;
                List<String> pathList = new ArrayList<>();
                for(int i=0;i<docAndUrls.get(key).size();i++){
                    // Pairs the i-th URL with the i-th file name from the companion list to build
                    // the downloadable address.
                    pathList.add(getImageUrl(docAndUrls.get(key).get(i),docAndUrls.get(key + "FileName").get(i)));
                }
                SDClaimSectionTypeAndPathDTO sdClaimSectionTypeAndPathDTO = SDClaimSectionTypeAndPathDTO.builder()
                        .sectionNameType(key)
                        .sectionPaths(pathList)
                        .build();

                paths.add(sdClaimSectionTypeAndPathDTO);
                // Replaces the raw URLs with the converted ones; putting a value under an existing
                // key does not structurally modify the HashMap, so the keySet iteration continues.
                docAndUrls.put(key,pathList);
                log.warn("水滴资料推送，转换后url:{}",JSON.toJSONString(pathList));
            }

            // One request carries every section for this registration, with a fresh UUID and the
            // current epoch milliseconds as timestamp.
            SDClaimInfoSupplementNotifyRequest sdClaimInfoSupplementNotifyRequest = SDClaimInfoSupplementNotifyRequest.builder()
                    .uuid(UUID.fastUUID().toString())
                    .timestamp(DateUtil.current())
                    .bizContent(SDClaimInforSupplementNotifyDTO.builder()
                            .claimNo(mqBody.getRegistNo())
                            .sectionTypeAndPathParam(paths)
                            .build())
                    .build();

            // Task row starts at step 0 with status 0 and links back to the MQ log through
            // relatedId.
            ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
            apisBusiTaskLog.setPushStep(0);
            apisBusiTaskLog.setPushStatus("0");
            apisBusiTaskLog.setBusinessKey(mqBody.getRegistNo());
            apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.SD_CLAIM_INFOR_SUPPLEMENT_NOTIFY.getValue());
            apisBusiTaskLog.setPushContent(JSON.toJSONString(sdClaimInfoSupplementNotifyRequest));
            apisBusiTaskLog.setRelatedId(apisMsgMqlogs.getId());

            ApisChannelConfigs channelConfig = new ApisChannelConfigs();
            // Target address comes from the channel config whose code is the push type plus _url;
            // if none is found, the task is saved without a target URL or creator.
            channelConfig.setConfigCode(ApisAutoTaskConstantsEnum.SD_CLAIM_INFOR_SUPPLEMENT_NOTIFY.getValue()+"_url");
            channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);
            if(ObjectUtil.isNotEmpty(channelConfig) && ObjectUtil.isNotEmpty(channelConfig.getConfigValue())){
                apisBusiTaskLog.setPushTargetUrl(channelConfig.getConfigValue());
                apisBusiTaskLog.setCreator(channelConfig.getUserCode());
            }
            // Saved before asyncNotice, so the task handed over already has its stored state.
            apisBusiTaskLogService.save(apisBusiTaskLog);

            sdClaimInfoNotifyUtil.asyncNotice(apisBusiTaskLog);

            ////////////////////以下为保存数据///////////////////

            for (String key : docAndUrls.keySet()) {

                // Each remaining key is a channel code; its companion lists supply each file's
                // name and original image type.
                if(key.contains("FileName") || key.contains("ImageCodes"))
                    continue;
                List<String> fileName = docAndUrls.get(key + "FileName");
                List<String> imageCodes = docAndUrls.get(key + "ImageCodes");

                // Errors are caught per channel code, so one failing group does not stop the
                // others; rows saved before the failure stay, and the outer flag is left at 0.
                try{
                    for(int i=0;i<fileName.size();i++){
                        String imageType = imageCodes.get(i);
                        // Repeats the 999 to 99930 conversion used during matching, so the next
                        // message's duplicate check finds this file under the claim type it
                        // filters on.
                        String claimType = imageType.equals(defaultImageCode) ? defaultClaimCode : imageType;
                        ApisBusiInforSuppleLog inforSuppleLog = new ApisBusiInforSuppleLog();
                        inforSuppleLog.setClaimType(claimType);
                        inforSuppleLog.setRegistNo(mqBody.getRegistNo());
                        inforSuppleLog.setImgType(imageType);
                        inforSuppleLog.setSdType(key);
                        inforSuppleLog.setFileName(fileName.get(i));
                        // Status 1 keeps the row inside the pushStatus-not-2 query, which is what
                        // makes later messages skip this file.
                        inforSuppleLog.setPushStatus(1);
                        inforSuppleLog.setPushTime(LocalDateTime.now());
                        apisBusiInforSuppleLogService.save(inforSuppleLog);
                    }

                }catch (Exception e){
                    log.error("没找到对应的单证类型,报案号：{}",mqBody.getRegistNo());
                    log.error("资料推送异常，信息为：{}",e);
                }
            }

        } catch (Exception e) {
            // Marks the log row as failed; the return still runs the finally block.
            flag = "1";
            log.error("SDDocInfoReceiveListener 异常: ", e);
            return;
        } finally {
            // Only a row saved earlier in this call is updated; messages rejected before the save
            // have no id.
            if (ObjectUtil.isNotEmpty(apisMsgMqlogs.getId())){
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                apisMsgMqlogsService.updateById(apisMsgMqlogs);
            }
        }
    }

    /**
     * Returns a null or empty url unchanged; otherwise hex-encodes url + / + fileName and appends
     * it to the configured base. Example: url a and fileName b.jpg give a/b.jpg, hex
     * 612f622e6a7067, result base/612f622e6a7067.
     */
    private String getImageUrl(String url,String fileName){
        if(StringUtils.isEmpty(url)){
            return url;
        }
        String encodeHexStr = HexUtil.encodeHexStr(url+"/"+fileName);
        return claimImageJpgDownUrl+"/"+encodeHexStr;
    }

    /**
     * Builds a case status notification with status 13, the current time formatted as yyyy-MM-dd
     * HH:mm:ss and the numeric claimUpConfirmType, then saves and hands off a task the same way
     * the supplement path does. A registration without a policy number produces only a warning,
     * and the caller's MQ log still ends with flag 0.
     */
    private void sdCaseStatus(SDInforSupplementServiceRequest sdInforSupplementServiceRequest,String policyNo,long mqID){
        if(StringUtils.isEmpty(policyNo)){
            log.warn("该报案号的保单号为空, 报案号为{}",sdInforSupplementServiceRequest.getBody().getRegistNo());
            return;
        }
        SDClaimCaseStatusNotifyRequest sdClaimCaseStatusNotifyRequest = SDClaimCaseStatusNotifyRequest.builder()
                .uuid(UUID.fastUUID().toString())
                .timestamp(DateUtil.current())
                .bizContent(SDClaimCaseStatusNotifyDTO.builder()
                        .claimNo(sdInforSupplementServiceRequest.getBody().getRegistNo())
                        .policyNo(policyNo)
                        .status(13)
                        .processTime(DateUtil.formatDateTime(new Date()))
                        .claimUpConfirmType(Integer.valueOf(sdInforSupplementServiceRequest.getBody().getClaimUpConfirmType()))
                        .build())
                .build();

        // Same task row layout as the supplement push, but with the case-status push type and its
        // own _url config entry.
        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
        apisBusiTaskLog.setPushStep(0);
        apisBusiTaskLog.setPushStatus("0");
        apisBusiTaskLog.setBusinessKey(sdInforSupplementServiceRequest.getBody().getRegistNo());
        apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.SD_CLAIM_CASE_STATUS_NOTIFY.getValue());
        apisBusiTaskLog.setPushContent(JSON.toJSONString(sdClaimCaseStatusNotifyRequest));
        apisBusiTaskLog.setRelatedId(mqID);

        ApisChannelConfigs channelConfig = new ApisChannelConfigs();
        channelConfig.setConfigCode(ApisAutoTaskConstantsEnum.SD_CLAIM_CASE_STATUS_NOTIFY.getValue()+"_url");
        channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);
        if(ObjectUtil.isNotEmpty(channelConfig) && ObjectUtil.isNotEmpty(channelConfig.getConfigValue())){
            apisBusiTaskLog.setPushTargetUrl(channelConfig.getConfigValue());
            apisBusiTaskLog.setCreator(channelConfig.getUserCode());
        }
        apisBusiTaskLogService.save(apisBusiTaskLog);
        sdClaimInfoNotifyUtil.asyncNotice(apisBusiTaskLog);

    }
}
