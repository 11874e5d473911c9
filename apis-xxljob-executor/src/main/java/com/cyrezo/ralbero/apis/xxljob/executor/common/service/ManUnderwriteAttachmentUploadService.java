/*
 * Uploads an underwriting record's pending attachments to the image service and then advances the
 * related order, recording the outcome on the task log that triggered the run.
 * upLoadClaimAttachment loads the attachments for the task's business key and keeps those at
 * status "1" or "3". It hands them to uploadToMedia, which downloads each file as Base64, sends it
 * in its own batch-upload request and writes the image URL, size and new status back onto the same
 * objects before saving them all in one batch. Only when that returns true does the order, keyed
 * by the task log's remark, change status together with its insured record. The task log is then
 * stamped and saved.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.service;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwAttachment;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwAttachmentService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwInsuredService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwOrderService;
import com.cyrezo.ralbero.apis.commons.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.ClaimMediaUploadUtil;
import com.sylarix.image.client.dto.ImgBatchUploadMetaDTO;
import com.sylarix.image.client.dto.ImgBatchUploadRequestDTO;
import com.sylarix.image.client.dto.ImgBusiDTO;
import com.sylarix.image.client.dto.RequestHeadDTO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ManUnderwriteAttachmentUploadService {

    private static final Logger log = LoggerFactory.getLogger(ManUnderwriteAttachmentUploadService.class);

    @Autowired
    ApisBusiUwAttachmentService apisBusiUwAttachmentService;
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;
    @Autowired
    ClaimMediaUploadUtil claimMediaUploadUtil;
    @Autowired
    ApisBusiUwOrderService apisBusiUwOrderService;
    @Autowired
    ApisBusiUwInsuredService apisBusiUwInsuredService;

    /**
     * Returns without touching or saving the task log when it is empty or its business key is
     * blank, so such a task keeps its push step and status.
     */
    public void upLoadClaimAttachment(ApisBusiTaskLog taskLog) {
        if (ObjectUtil.isEmpty(taskLog)) {
            log.error("推送任务为空");
            return;
        }
        if (StringUtils.isBlank(taskLog.getBusinessKey())) {
            log.error("推送业务键businessKey为空");
            return;
        }

        // 筛选待上传的附件
        List<ApisBusiUwAttachment> attachments = apisBusiUwAttachmentService.listByUwId(taskLog.getBusinessKey());
        attachments = attachments.stream()
                .filter(attachment -> attachment.getStatus().equals("1") ||
                        attachment.getStatus().equals("3")).collect(Collectors.toList());
        // The remark serves as the order number, both for the order status lookup and for the
        // business number in every image request.
        String orderNo = taskLog.getRemark();
        // A thrown exception, a failed download or an empty upload result makes this false, so the
        // order advances only when no attachment was left at "1" or "3" by this run.
        boolean allUploaded = uploadToMedia(attachments, orderNo);
        // An empty filtered list makes uploadToMedia return true, so the order still advances and
        // the push is marked "1".
        if (allUploaded) {
            // 上传无异常时流转订单状态
            String orderStatus = apisBusiUwOrderService.getStatusByOrderNo(orderNo);
            // Only orders at "1" or "6" move, to "2" and "7"; an order in any other status is left
            // alone, yet the push is still marked "1".
            if ("1".equals(orderStatus)) {
                apisBusiUwOrderService.updateStatus(orderNo, "2");
                apisBusiUwInsuredService.updateStatus(taskLog.getBusinessKey(), "2");

            } else if ("6".equals(orderStatus)) {
                apisBusiUwOrderService.updateStatus(orderNo, "7");
                apisBusiUwInsuredService.updateStatus(taskLog.getBusinessKey(), "7");

            }
            taskLog.setPushStatus("1");
        } else {
            taskLog.setPushStatus("4");
        }

        // The step rises by one on both outcomes. The push content is the filtered attachments as
        // uploadToMedia left them, since it changes those same objects in place.
        taskLog.setPushStep(taskLog.getPushStep() + 1);
        taskLog.setLastPushTime(LocalDateTime.now());
        taskLog.setPushContent(JSON.toJSONString(attachments));
        apisBusiTaskLogService.updateById(taskLog);
    }

    /**
     * Sends one request per attachment rather than one batch, and returns true for a null or empty
     * list.
     */
    private boolean uploadToMedia(List<ApisBusiUwAttachment> attachments, String orderNo) {
        boolean success = true;
        if (ObjectUtils.isNotEmpty(attachments)) {
            for (ApisBusiUwAttachment attachment : attachments) {
                try {
                    log.warn("人工核保上传影像系统开始:{}", attachment);
                    //影像共同请求参数
                    ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
                    RequestHeadDTO requestHeadDTO = new RequestHeadDTO();
                    // Each attachment gets a new sequence number: a random UUID with its dashes
                    // removed, 32 hex characters.
                    requestHeadDTO.setSeqNo(UUID.randomUUID().toString().replace("-", ""));
                    requestHeadDTO.setRequestTime(new Date());
                    requestHeadDTO.setOptComCode("apis");
                    requestHeadDTO.setOptUserCode(attachment.getCreator());
                    requestHeadDTO.setOptUserName("apis");
                    imgBatchUploadRequestDTO.setHeadDto(requestHeadDTO);
                    //影像业务信息
                    ImgBusiDTO imgBusiDTO = new ImgBusiDTO();
                    imgBusiDTO.setAppCode("CL");
                    imgBusiDTO.setClassCode("CLA");
                    imgBusiDTO.setBusinessNo(orderNo);
                    imgBusiDTO.setBusiComCode("apis");
                    imgBatchUploadRequestDTO.setBusiDto(imgBusiDTO);

                    // 文件名不含后缀时从附件地址补充后缀
                    String fileName;
                    // A name with a dot anywhere is kept as is; otherwise the suffix taken from
                    // the path is appended. For example, if suffixOfUrl gives ".jpg" for the path,
                    // "scan" becomes "scan.jpg".
                    if(attachment.getAttaName().contains(".")) {
                        fileName = attachment.getAttaName();
                    }else{
                        fileName = attachment.getAttaName()+ClaimMediaUploadUtil.suffixOfUrl(attachment.getAttaPath());
                    }

                    // The whole file is held in memory as one Base64 string inside the request.
                    String base64Str = OkHttpUtils.getBase64EncodeByUrl(attachment.getAttaPath());
                    log.warn("人工核保下载文件，文件编号: {}-{}", orderNo, fileName);
                    if (StringUtils.isEmpty(base64Str)) {
                        log.error("人工核保下载文件失败,文件编号:  {}-{}", orderNo, fileName);
                        log.error("人工核保赔下载文件失败,url: {}",attachment.getAttaPath());
                        // A download failure leaves the attachment's status unchanged so a later
                        // run picks it up again. It sets success to false.
                        success = false;
                        continue;
                    } else {
                        ImgBatchUploadMetaDTO imgBatchUploadMetaDTO = new ImgBatchUploadMetaDTO();
                        imgBatchUploadMetaDTO.setBase64FileContent(base64Str);
                        imgBatchUploadMetaDTO.setFileURL(attachment.getAttaPath());
                        imgBatchUploadMetaDTO.setCovered(false);
                        imgBatchUploadMetaDTO.setFileOrgName(fileName);
                        imgBatchUploadMetaDTO.setImgType("|999|");
                        imgBatchUploadMetaDTO.setImgTypeName("|其他|");
                        List<ImgBatchUploadMetaDTO> uploadMetaDTOList = new ArrayList<>();
                        uploadMetaDTOList.add(imgBatchUploadMetaDTO);
                        imgBatchUploadRequestDTO.setUploadMetas(uploadMetaDTOList);
                        ClaimMediaCommitResult claimMediaCommitResult = claimMediaUploadUtil.imgBatchUpload(imgBatchUploadRequestDTO);
                        // Only the first returned image node is used. An empty node list leaves
                        // the attachment unchanged and counts as a failure. A null result throws
                        // and is caught below.
                        if (ObjectUtils.isNotEmpty(claimMediaCommitResult.getImgNodes())) {
                            attachment.setAttaName(fileName);
                            attachment.setAttaImgPath(claimMediaCommitResult.getImgNodes().get(0).getImgUrl());
                            attachment.setAttaSize(claimMediaCommitResult.getImgNodes().get(0).getFileSize().intValue());
                            // The filter guarantees the status is "1" or "3" here, so every
                            // successful upload moves it from "1" to "2" or from "3" to "4".
                            if (attachment.getStatus().equals("1")) {
                                attachment.setStatus("2");
                            } else if (attachment.getStatus().equals("3")) {
                                attachment.setStatus("4");
                            }
                        } else {
                            success = false;
                        }
                    }
                } catch (Exception e) {
                    // A failure is logged and the loop goes on, so one bad attachment does not
                    // stop the others.
                    log.error("人工核保订单【{}】上传【{}】资料失败:", orderNo, attachment.getAttaName(), e);
                    success = false;
                }
            }
            // 批量更新
            apisBusiUwAttachmentService.updateBatchById(attachments);
        }
        return success;
    }
}
