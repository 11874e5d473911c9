/*
 * Builds a batch image upload from a StanderRequest, sends it to the image service through
 * MediaUploadApi and records the response as a request message log. imgBatchUpload first looks up
 * the "batchUploadFile" service properties, which supply the URL and credentials. It then has
 * imgBatchUploadRequestBeforeProcess assemble a header and a business block, and that method calls
 * compensateImgBatchUploadMeta to build one upload entry per image. After posting, imgBatchUpload
 * checks the response header status and only then calls insertImgBatchUploadLog, which serializes
 * the response to JSON and saves it. Missing configuration, a missing response or header, a
 * negative status, or a failure while logging each raise ApisBusinessException.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.utils;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ImgBatchUploadServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeMaterialService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiServProperties;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;
import com.cyrezo.ralbero.coreapi.h5img.MediaUploadApi;
import com.sylarix.image.client.dto.ImgBatchUploadMetaDTO;
import com.sylarix.image.client.dto.ImgBatchUploadRequestDTO;
import com.sylarix.image.client.dto.ImgBusiDTO;
import com.sylarix.image.client.dto.RequestHeadDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *  影像系统
 */
@Component
public class InsureMediaUploadUtil {

    private Logger log = LoggerFactory.getLogger(InsureMediaUploadUtil.class);

    @Autowired
    MediaUploadApi mediaUploadApi;
    @Autowired
    CoreApiProperties coreApiProperties;

    @Autowired
    ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    @Autowired
    CoreDtoConverterFactory coreDtoConverterFactory;
    @Autowired
    ApisBusiGuaranteeMaterialService apisBusiGuaranteeMaterialService;


    /**
     * Key under which CoreApiProperties holds the URL, user and password for the batch upload
     * service.
     */
    private final String SER_PROPERTIES_BATCH_UPLOAD_FILE = "batchUploadFile";

    /**
     * 批量导入报文上传
     * @param request
     * @return
     * @throws ApisBusinessException
     */
    public ClaimMediaCommitResult imgBatchUpload(StanderRequest request) throws ApisBusinessException{
        System.currentTimeMillis();

        Optional<CoreApiServProperties> properties =
                coreApiProperties.getServProperties(SER_PROPERTIES_BATCH_UPLOAD_FILE);
        // This is the only presence check; the later get() calls in this method and in
        // imgBatchUploadRequestBeforeProcess rely on it.
        if(!properties.isPresent()) {
            log.warn(ErrorBisCodeEnum.ERR_B80001.getValue());
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B80001.getValue(), ErrorBisCodeEnum.ERR_B80001.getKey());
        }
        // The Optional is passed on unchecked, so this helper must only be called after the
        // presence check above.
        ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = imgBatchUploadRequestBeforeProcess(request,properties);
        ClaimMediaCommitResult responseDTO =  mediaUploadApi.batchUpload(properties.get().getUrl(),imgBatchUploadRequestDTO,null);
        // ObjectUtil.isEmpty is true for null, so both the response and its header must exist
        // before the status can be read.
        if(!ObjectUtil.isEmpty(responseDTO) && !ObjectUtil.isEmpty(responseDTO.getHeadDto())){
            // Only a negative status counts as failure: a status of -1 throws with the service's
            // own message and code, while a status of 0 goes on to logging.
            if(responseDTO.getHeadDto().getStatus() < 0){
                log.warn("影像系统调用失败：{}",responseDTO.getHeadDto().getErrorMessage());
                throw new ApisBusinessException("影像系统调用失败："+responseDTO.getHeadDto().getErrorMessage(), responseDTO.getHeadDto().getErrorCode());
            }
            ImgBatchUploadServiceResponse imgBatchUploadResponse = ImgBatchUploadServiceResponse.builder().build();
            imgBatchUploadResponse.setImgNodes(responseDTO.getImgNodes());
            log.warn("影像系统调用响应报文成功数: {}",responseDTO.getSize());
            // If logging fails, this throws ApisBusinessException, so an upload the service
            // accepted can still reach the caller as an error.
            insertImgBatchUploadLog(request,responseDTO);
        }else {
            // A null response or a response without a header ends here with code B80002.
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B80002.getValue(), ErrorBisCodeEnum.ERR_B80002.getKey());
        }
        return responseDTO;
    }

    /**
     * The operator fields are fixed to "apis", and the request's linkNo fills both the business
     * number and the link number.
     */
    private ImgBatchUploadRequestDTO imgBatchUploadRequestBeforeProcess(StanderRequest request, Optional<CoreApiServProperties> properties){
        ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
        RequestHeadDTO requestHeadDTO = new RequestHeadDTO();
        //全局唯一的请求序列号
        requestHeadDTO.setSeqNo(UUID.randomUUID().toString().replace("-", ""));
        // The request time is taken from the local clock when the request is built, not when it is
        // sent.
        requestHeadDTO.setRequestTime(new Date());
        requestHeadDTO.setOptComCode("apis");
        requestHeadDTO.setOptUserCode("apis");
        requestHeadDTO.setOptUserName("apis");
        imgBatchUploadRequestDTO.setHeadDto(requestHeadDTO);
        //设置业务信息
        ImgBusiDTO imgBusiDTO = new ImgBusiDTO();
        //影像应用标识
        imgBusiDTO.setAppCode("UW");
        //业务类型标识
        imgBusiDTO.setClassCode("UWA");
        //业务号码
        imgBusiDTO.setBusinessNo(request.getImgBatchUploadServiceRequest().getRequestBody().getLinkNo());
        //影像业务归属机构号码
        imgBusiDTO.setBusiComCode("apis");
        //关联号码
        imgBusiDTO.setLinkNo(request.getImgBatchUploadServiceRequest().getRequestBody().getLinkNo());
        imgBatchUploadRequestDTO.setBusiDto(imgBusiDTO);
        //批量上传对象
        List<ImgBatchUploadMetaDTO> imgBatchUploadMetaDTOS = compensateImgBatchUploadMeta(request);
        // Any exception from building the entries propagates from here unchanged as
        // IllegalStateException, since nothing in imgBatchUpload catches it.
        imgBatchUploadRequestDTO.setUploadMetas(imgBatchUploadMetaDTOS);
        //消息头用户信息
        requestHeadDTO.setConsumerID(properties.get().getUser());
        // The credentials come from the same service properties that supply the URL.
        requestHeadDTO.setConsumerPWD(properties.get().getUserPwd());
        return imgBatchUploadRequestDTO;
    }

    /**
     * 组装影像批量导入入参
     * @param request
     * @return
     */
    public List<ImgBatchUploadMetaDTO> compensateImgBatchUploadMeta(StanderRequest request){
        // Any exception, including a null image list, is logged and rethrown unchecked, so no
        // partial list is returned to the caller.
        List<ImgBatchUploadMetaDTO> uploadMetaDTOList = new ArrayList<>();
        try{
            log.warn("进入组装图片方法");
            List<ImgMetaDTO> imgMetaList = request.getImgBatchUploadServiceRequest().getRequestBody().getImgList();
            int i=0;
            // The result keeps one entry per image in input order, and an empty image list gives
            // an empty list.
            for (ImgMetaDTO imgMeta : imgMetaList) {
                log.warn("进入循环:{}",i++);
                //影像图片信息
                ImgBatchUploadMetaDTO imgBatchUploadMetaDTO = new ImgBatchUploadMetaDTO();
                //影像图片base64
                imgBatchUploadMetaDTO.setBase64FileContent(imgMeta.getFileContentWithBase64Encode());
                //影像图片URL
                imgBatchUploadMetaDTO.setFileURL(imgMeta.getFileUrl());
                //同类型影像是否覆盖，未传时不覆盖
                if(ObjectUtil.isEmpty(imgMeta.getIsCovered())){
                    // A null isCovered becomes false, so the service never receives a null
                    // overwrite flag.
                    imgBatchUploadMetaDTO.setCovered(false);
                }else {
                    imgBatchUploadMetaDTO.setCovered(imgMeta.getIsCovered());
                }
                //图片的原始文件名，未传时由文件名和扩展名拼接
                if(ObjectUtil.isEmpty(imgMeta.getFileOrgName())){
                    // The fallback applies only when both parts are present, so fileName "scan"
                    // with extendName "jpg" gives "scan.jpg"; if either part is missing, the
                    // original name stays unset.
                    if(ObjectUtil.isNotEmpty(imgMeta.getFileName()) && ObjectUtil.isNotEmpty(imgMeta.getExtendName())){
                        imgBatchUploadMetaDTO.setFileOrgName(imgMeta.getFileName()+"."+imgMeta.getExtendName());
                    }
                }else {
                    imgBatchUploadMetaDTO.setFileOrgName(imgMeta.getFileOrgName());
                }
                //影像类型
                if(ObjectUtil.isEmpty(imgMeta.getImgType())){
                    // This default type is used only when none is given, and it pairs with the
                    // default type name below.
                    imgBatchUploadMetaDTO.setImgType("|UWA_A|UWA_A99|");
                }else {
                    imgBatchUploadMetaDTO.setImgType(imgMeta.getImgType());
                }
                //影像类型名称
                if(ObjectUtil.isEmpty(imgMeta.getImgTypeName())){
                    // This default name is used only when no type name is given, independently of
                    // whether the type itself was defaulted.
                    imgBatchUploadMetaDTO.setImgTypeName("|投保资料|其他投保资料|");
                }else {
                    imgBatchUploadMetaDTO.setImgTypeName(imgMeta.getImgTypeName());
                }

                uploadMetaDTOList.add(imgBatchUploadMetaDTO);
            }

        }catch (Exception e){
            log.error("异常",e);
            // The wrapper is unchecked, so it is not declared by imgBatchUpload and is not turned
            // into ApisBusinessException.
            throw new IllegalStateException("组装影像上传参数失败", e);
        }
        return uploadMetaDTOList;
    }

    /**
     * 记录影像上传日志
     * @param request
     * @param responseDTO
     * @throws ApisBusinessException
     */
    public void insertImgBatchUploadLog(StanderRequest request,ClaimMediaCommitResult responseDTO) throws ApisBusinessException {
        // This is read outside the try, so a null request part raises NullPointerException here
        // instead of the C10006 business error.
        String orderNo = request.getImgBatchUploadServiceRequest().getRequestBody().getOrderNo();
        try{
            // The converter registered under "JSON" turns the response into the stored log text.
            CoreDtoConverter converter = coreDtoConverterFactory.get("JSON");
            String api = "imgBatchUpload";
            String bodyStr;
            bodyStr = converter.toPacketStr(responseDTO);
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode(api);
            apisBusiReqmsgLog.setLogContent(bodyStr);
            apisBusiReqmsgLog.setLogType("2");
            apisBusiReqmsgLog.setOrderNo(orderNo);
            // The creator is left null when the request has no header.
            apisBusiReqmsgLog.setCreator(request.getHeader() == null ? null : request.getHeader().getUserCode());
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
        }catch (Exception e){
            log.error("记录影像上传报文时出错，订单号：{}",orderNo,e);
            // Any serialization or save failure collapses into code C10006, and the cause survives
            // only in the log above.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }
}
