/*
 * Uploads each attachment of one claim to an image system and writes the result back to the
 * attachment rows and the task log. upLoadClaimAttachment loads the attachments by the task log's
 * business key and hands them to uploadToMedia. For each attachment, uploadToMedia downloads the
 * file from its third-party URL as Base64, sends it in a single-entry batch request through
 * ClaimMediaUploadUtil and copies the returned image URL and id onto the attachment. The
 * attachment entities are changed in place, so the list saved in one batch and serialized into the
 * task log afterwards carries the post-upload names, paths and statuses.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.service;

import cn.hutool.core.lang.UUID;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUploadAttachment;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUploadAttachmentService;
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

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class YlClaimAttachmentUploadService {

    private static final Logger log = LoggerFactory.getLogger(YlClaimAttachmentUploadService.class);
    /**
     * Source of the claim's attachments and target of the single batch write that follows the
     * uploads.
     */
    @Autowired
    ApisBusiUploadAttachmentService apisBusiUploadAttachmentService;
    /**
     * Sends each built request to the image system; its result supplies the image nodes read
     * below.
     */
    @Autowired
    ClaimMediaUploadUtil claimMediaUploadUtil;
    /**
     * Saves the task log once the outcome has been set on it.
     */
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    /**
     * Uploads every attachment of the claim named by the task log's business key, then records the
     * result on the task log: push status "1" if no attachment failed, else "4".
     */
    public void upLoadClaimAttachment(ApisBusiTaskLog taskLog) {

        //获取理赔资料列表
        List<ApisBusiUploadAttachment> attachments = apisBusiUploadAttachmentService.listByClaimBusinessNo(taskLog.getBusinessKey());

        //上传
        Boolean uploadSuccess = uploadToMedia(attachments);
        if (uploadSuccess) {
            taskLog.setPushStatus("1");
        } else {
            taskLog.setPushStatus("4");
        }
        // The step grows by one on every run, success or failure, so 2 becomes 3.
        taskLog.setPushStep(taskLog.getPushStep() + 1);
        taskLog.setLastPushTime(LocalDateTime.now());
        // Serialized only after uploadToMedia, so the content holds the names, image paths,
        // remarks and statuses it set.
        taskLog.setPushContent(JSON.toJSONString(attachments));

        //上传结果回传至日志表
        apisBusiTaskLogService.updateById(taskLog);
    }

    /**
     * Returns true for a null or empty list. An ApisBusinessException, an empty download or an
     * upload result without nodes makes it false; any other exception escapes before the batch
     * update.
     */
    private Boolean uploadToMedia(List<ApisBusiUploadAttachment> attachments) {
        // 上传之前先将理赔编号和影像文件名处理
        boolean success = true;
        // Declared outside the loop, but one of the two branches below assigns it before every
        // use.
        String fileName;
        // A null or empty list skips both the uploads and the batch update, and the method still
        // reports success.
        if (ObjectUtils.isNotEmpty(attachments)) {

            for (ApisBusiUploadAttachment attachment : attachments) {
                try {
                    log.warn("药联上传影像系统开始:{}", attachment);
                    ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
                    RequestHeadDTO requestHeadDTO = new RequestHeadDTO();
                    // Each attachment is sent as its own request with a fresh sequence number: a
                    // random UUID with the hyphens removed, 32 hex characters.
                    requestHeadDTO.setSeqNo(UUID.randomUUID().toString().replace("-", ""));
                    requestHeadDTO.setRequestTime(new Date());
                    requestHeadDTO.setOptComCode("apis");
                    // Only the operator user code varies per attachment and comes from its
                    // creator; the other head fields are fixed literals.
                    requestHeadDTO.setOptUserCode(attachment.getCreator());
                    requestHeadDTO.setOptUserName("apis");

                    imgBatchUploadRequestDTO.setHeadDto(requestHeadDTO);


                    ImgBusiDTO imgBusiDTO = new ImgBusiDTO();
                    imgBusiDTO.setAppCode("CL");
                    imgBusiDTO.setClassCode("CLA");
                    imgBusiDTO.setBusinessNo(attachment.getBusinessNo());
                    imgBusiDTO.setBusiComCode("apis");
                    imgBatchUploadRequestDTO.setBusiDto(imgBusiDTO);


                    // Any dot counts as a suffix. "scan.pdf" is kept as is, while "scan" gets
                    // whatever suffixOfUrl takes from the third-party URL appended.
                    if (attachment.getAttaName().contains(".")) {
                        fileName = attachment.getAttaName();
                    } else {
                        fileName = attachment.getAttaName() + ClaimMediaUploadUtil.suffixOfUrl(attachment.getAttaThirdPath());
                    }

                    // The download sits inside the try, so an ApisBusinessException raised here is
                    // handled by the catch below in the same way as an upload failure.
                    String base64Str = OkHttpUtils.getBase64EncodeByUrl(attachment.getAttaThirdPath());
                    log.warn("镁信理赔下载文件，文件编号: {}-{}", attachment.getBusinessNo(), fileName);
                    // A failed download logs and skips. The attachment keeps its old status
                    // and the overall result becomes a failure.
                    if (StringUtils.isEmpty(base64Str)) {
                        success = false;
                        log.error("镁信理赔下载文件失败,文件编号:  {}-{}", attachment.getBusinessNo(), fileName);
                        log.error("镁信理赔下载文件失败,url: {}", attachment.getAttaThirdPath());
                        continue;
                    }

                    // Each request carries exactly one metadata entry, with a fixed image type
                    // code and name and the covered flag off.
                    ImgBatchUploadMetaDTO imgBatchUploadMetaDTO = new ImgBatchUploadMetaDTO();
                    imgBatchUploadMetaDTO.setBase64FileContent(base64Str);
                    imgBatchUploadMetaDTO.setFileURL(attachment.getAttaThirdPath());
                    imgBatchUploadMetaDTO.setCovered(false);
                    imgBatchUploadMetaDTO.setFileOrgName(fileName);
                    imgBatchUploadMetaDTO.setImgType("|999|");
                    imgBatchUploadMetaDTO.setImgTypeName("|其他|");
                    List<ImgBatchUploadMetaDTO> uploadMetaDTOList = new ArrayList<>();
                    uploadMetaDTOList.add(imgBatchUploadMetaDTO);

                    imgBatchUploadRequestDTO.setUploadMetas(uploadMetaDTOList);

                    ClaimMediaCommitResult claimMediaCommitResult = claimMediaUploadUtil.imgBatchUpload(imgBatchUploadRequestDTO);

                    // Only the first returned node is recorded. With no nodes the attachment is
                    // left as it was and the overall result becomes a failure.
                    if (ObjectUtils.isNotEmpty(claimMediaCommitResult.getImgNodes())) {
                        // The possibly suffixed name is written back only here, so it is persisted
                        // only for attachments that uploaded.
                        attachment.setAttaName(fileName);
                        attachment.setAttaImgPath(claimMediaCommitResult.getImgNodes().get(0).getImgUrl());
                        attachment.setRemark(claimMediaCommitResult.getImgNodes().get(0).getImgId());//使用remark保存影像系统返回的docId
                        attachment.setStatus("3");//上传成功
                    } else {
                        success = false;
                    }
                }catch (ApisBusinessException e){
                    log.error("药联-理赔报案号【{}】上传【{}】资料失败:", attachment.getBusinessNo(), attachment.getAttaName(), e);
                    attachment.setStatus("4");
                    success = false;
                }
            }
            // All attachments, including those left unchanged, are written in one batch after the
            // loop.
            apisBusiUploadAttachmentService.updateBatchById(attachments);
        }
        return success;
    }

}
