/*
 * Uploads all attachments of one insurance proposal to an image system in a single batch request
 * and records the result. uploadAttachments finds the channel order by proposal number, loads the
 * proposal's attachments, lists each one's URL and name in the request and passes it to
 * doUploadAttachments. That method downloads every file as Base64 into the request entries and
 * sends the request through InsureMediaUploadUtil. Its finally block then gives every attachment
 * the same status, "3" or "4", and saves the attachments and the task log. When no order or no
 * attachment is found, uploadAttachments logs and returns without saving anything.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.service;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUploadAttachment;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUploadAttachmentService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.commons.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.InsureMediaUploadUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class YlInsureAttachmentUploadService {

    private static final Logger log = LoggerFactory.getLogger(YlInsureAttachmentUploadService.class);
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;
    @Autowired
    ApisBusiUploadAttachmentService apisBusiUploadAttachmentService;
    @Autowired
    InsureMediaUploadUtil insureMediaUploadUtil;
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    public void uploadAttachments(ApisBusiTaskLog taskLog) {
        // Placeholder; it is replaced by the order's number before any use.
        String orderNo = "";
        List<ImgMetaDTO> imageList = new ArrayList<>();
        List<ApisBusiUploadAttachment> attachmentList = new ArrayList<>();

        //投保单号获取订单号
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("proposal_no", taskLog.getBusinessKey());
        // With false as the second argument, MyBatis-Plus does not throw when several orders share
        // the proposal number and returns one of them. A missing order ends the method without
        // touching the task log.
        ApisBusiChannelOrder order = apisBusiChannelOrderService.getOne(queryWrapper, false);
        if (ObjectUtil.isEmpty(order)) {
            log.error("药联补偿上传影像文件，没有找到对应订单记录，投保单号：{}", taskLog.getBusinessKey());
            return;
        }

        orderNo = order.getOrderNo();

        //获取文件信息
        attachmentList = apisBusiUploadAttachmentService.getByBusinessNo(taskLog.getBusinessKey(), "I");

        if (ObjectUtil.isNotEmpty(attachmentList)) {
            for (ApisBusiUploadAttachment attachment : attachmentList) {
                // One entry per attachment; each entry gets downloaded content and a new name in
                // doUploadAttachments.
                ImgMetaDTO imgMetaDto = ImgMetaDTO.builder().build();
                imgMetaDto.setFileUrl(attachment.getAttaThirdPath());
                imgMetaDto.setFileOrgName(attachment.getAttaName());
                imageList.add(imgMetaDto);
            }
            //构建影像上传请求
            ImgBatchUploadRequestDTO imgBatchUploadRequestDto = ImgBatchUploadRequestDTO.builder()
                    .linkNo(taskLog.getBusinessKey())
                    .orderNo(orderNo)
                    .imgList(imageList)
                    .build();
            // The body is wrapped twice: first in a service request with a head from
            // RequestHeadDTO.initRequestHead, then in a StanderRequest, which is what the upload
            // utility receives.
            ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = ImgBatchUploadServiceRequest.builder()
                    .requestBody(imgBatchUploadRequestDto)
                    .requestHead(RequestHeadDTO.initRequestHead())
                    .build();
            StanderRequest request = StanderRequest.builder().imgBatchUploadServiceRequest(imgBatchUploadServiceRequest).build();
            //调用上传接口
            doUploadAttachments(request, taskLog, attachmentList);
        } else {
            log.error("药联补偿上传影像文件，文件上传表没有找到记录，业务号：{}", taskLog.getBusinessKey());
        }
    }

    /**
     * Public and callable with any request. It requires a body with non-empty link and order
     * numbers, and it overwrites the status of every attachment in the list whatever happens.
     */
    public void doUploadAttachments(StanderRequest request, ApisBusiTaskLog taskLog, List<ApisBusiUploadAttachment> attachmentList) {
        log.warn("异步上传药联投保资料");
        // Stays "3" only if every download and the upload succeed; every failure path sets "4".
        String flag = "3";
        try {
            ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = request.getImgBatchUploadServiceRequest();
            // The exception thrown here is caught below, so invalid parameters end as status "4"
            // for all attachments.
            if (ObjectUtil.isEmpty(imgBatchUploadServiceRequest.getRequestBody())
                    || ObjectUtil.isEmpty(imgBatchUploadServiceRequest.getRequestBody().getLinkNo())
                    || ObjectUtil.isEmpty(imgBatchUploadServiceRequest.getRequestBody().getOrderNo())) {
                log.error("异步上传药联投保资料异常-》参数异常");
                throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N50001.getValue(), ErrorNullValueCodeEnum.ERR_N50001.getKey());
            }

            List<ImgMetaDTO> imgList = imgBatchUploadServiceRequest.getRequestBody().getImgList();
            // An empty image list throws here and lands in the catch with status "4".
            ImgMetaDTO imgMetaDto = imgList.get(0);
            String base64Str = null;
            // Each entry is changed in place, so the request sent below carries the content. The
            // first empty download stops the loop, leaving base64Str empty and imgMetaDto on the
            // failed entry for the log.
            for (ImgMetaDTO img : imgList) {
                imgMetaDto = img;
                //下载文件进行base64编码
                base64Str = OkHttpUtils.getBase64EncodeByUrl(imgMetaDto.getFileUrl());
                if (StringUtils.isEmpty(base64Str)) {
                    break;
                }
                imgMetaDto.setFileContentWithBase64Encode(base64Str);
                // The original name is replaced by a random UUID, the current milliseconds and
                // ".csv", giving each entry a freshly generated name.
                imgMetaDto.setFileOrgName(UUID.randomUUID().toString() + System.currentTimeMillis() + ".csv");
            }
            // After a full loop base64Str holds the last file's content, so it is empty only when
            // the loop broke. In that case nothing is sent, and the task log's push status and
            // time stay as they were, though the task log is still saved.
            if (StringUtils.isEmpty(base64Str)) {
                log.error("下载药联投保资料失败,url:" + imgMetaDto.getFileUrl());
                flag = "4";
            } else {
                ClaimMediaCommitResult response = insureMediaUploadUtil.imgBatchUpload(request);
                //更新任务状态
                if (!ObjectUtil.isEmpty(response) && ModelConstants.INT_VALUE_NO.intValue() == response.getHeadDto().getStatus()) {
                    taskLog.setPushStatus("1");
                } else {
                    taskLog.setPushStatus("4");
                    flag = "4";
                }

                // The whole response is stored as JSON, on success as well as on failure.
                taskLog.setErrMsg(JSON.toJSONString(response));
                taskLog.setLastPushTime(LocalDateTime.now());
            }
        } catch (Exception e) {
            flag = "4";
            log.error("下载药联投保资料失败: ", e);
        } finally {
            //更新上传状态
            final String finalFlag = flag;
            attachmentList.forEach(t -> {
                t.setStatus(finalFlag);
            });
            // Both saves run in finally, after success or failure alike. Every attachment ends
            // with the same status even if only some of the files downloaded.
            apisBusiUploadAttachmentService.saveOrUpdateBatch(attachmentList);
            apisBusiTaskLogService.saveOrUpdate(taskLog);
        }
    }
}
