/*
 * Uploads insurance material files to an image system through MediaUploadApi and records each
 * successful call in the request message log. The async entry points prepare the request's image
 * list, downloading files from URLs into Base64 where needed, and then call imgBatchUpload.
 * imgBatchUpload looks up the "batchUploadFile" service settings and builds an
 * ImgBatchUploadRequestDTO from a header, a business section and per-file metadata. It sends that
 * DTO, rejects empty or negative-status replies, and stores the reply as JSON. The StanderRequest
 * is shared mutable state: its image list is filled or replaced before the builder methods read
 * it, so that preparation must happen before each upload.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.SqclDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ImgBatchUploadServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeMaterial;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeMaterialService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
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

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class MediaUploadUtil {

    private Logger log = LoggerFactory.getLogger(MediaUploadUtil.class);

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
     * Key for looking up the upload endpoint's URL, user and password in CoreApiProperties.
     */
    private final String SER_PROPERTIES_BATCH_UPLOAD_FILE ="batchUploadFile";


    /**
     * Runs on the "imgBatchUploadExecutor" pool, so the caller returns at once and never sees
     * exceptions from the try block. The outcome is visible only through the flag stored on each
     * saved material row.
     */
    @Async("imgBatchUploadExecutor")
    public void syncUploadGuaranteeMaterial(StanderRequest request) throws ApisBusinessException {
        log.warn("异步上传高院诉责险担保资料");

        // Stays "1" only if validation, every download and every upload finish without an
        // exception; the catch sets it to "0".
        String flag = "1";
        try {
            // Any exception thrown by this check falls into the catch below and marks the
            // materials as failed.
            BaseApisParamUtil.verificationRequest(request,"imgBatchUploadServiceRequest");

            ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = request.getImgBatchUploadServiceRequest();

            // LinkNo later becomes the image system's business and link number, OrderNo keys the
            // log row, and sqclList holds the materials to download. If any is missing, ERR_N50001
            // is thrown and then caught here, so flag becomes "0".
            if(ObjectUtil.isEmpty(imgBatchUploadServiceRequest.getRequestBody())||
                    ObjectUtil.isEmpty(imgBatchUploadServiceRequest.getRequestBody().getLinkNo())||
                    ObjectUtil.isEmpty(imgBatchUploadServiceRequest.getRequestBody().getOrderNo())||
                    ObjectUtil.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSqclList())){
                log.error("上传高院诉责险担保资料异常-》参数异常");
                throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N50001.getValue(),ErrorNullValueCodeEnum.ERR_N50001.getKey());
            }


            beforeGuaranteeMaterialUploadProcess(request);

        }catch (Exception e){
            flag = "0";
            log.error("error: ",e);
        }finally {
            // Runs on both success and failure. If one of three downloads fails, the other two are
            // still uploaded, but all three rows are saved with "0".
            saveGuaranteeMaterial(request,flag);
        }
    }

    /**
     * Thin async wrapper with no preprocessing, so each image entry must already carry Base64
     * content or a file URL.
     */
    @Async("imgBatchUploadExecutor")
    public void syncImgBatchUpload(StanderRequest request) throws ApisBusinessException {
        imgBatchUpload(request);
    }

    /**
     * 人核阶段异步上传影像资料
     * @param request
     * @throws ApisBusinessException
     */
    @Async("imgBatchUploadExecutor")
    public void syncImgBatchUploadUw(StanderRequest request) throws ApisBusinessException {
        // Returns quietly when there is nothing to upload, so no call reaches the image system and
        // no log row is written.
        if (ObjectUtils.isEmpty(request.getImgBatchUploadServiceRequest()) ||
                ObjectUtils.isEmpty(request.getImgBatchUploadServiceRequest().getRequestBody()) ||
                ObjectUtils.isEmpty(request.getImgBatchUploadServiceRequest().getRequestBody().getImgList()) ) {
            return;
        }
        List<ImgMetaDTO> imgList = request.getImgBatchUploadServiceRequest().getRequestBody().getImgList();
        if (ObjectUtils.isNotEmpty(imgList)) {
            for (ImgMetaDTO imgMetaDTO : imgList) {
                // Only entries carrying a manual underwriting id are downloaded here; the others
                // are sent exactly as given.
                if (StringUtils.isNotBlank(imgMetaDTO.getManualUwId())) {
                    String base64Str = OkHttpUtils.getBase64EncodeByUrl(imgMetaDTO.getFileUrl());
                    log.warn("投保试算-人核资料下载文件，文件名称: {}", imgMetaDTO.getFileOrgName());
                    // A failed download is logged but not fatal: the entry keeps whatever Base64
                    // content it had and still goes into the batch with its fileUrl.
                    if (StringUtils.isEmpty(base64Str)) {
                        log.error("投保试算-人核资料下载文件失败,文件名称: {}", imgMetaDTO.getFileOrgName());
                        log.error("投保试算-人核资料下载文件失败,url: {}", imgMetaDTO.getFileUrl());
                    } else {
                        imgMetaDTO.setFileContentWithBase64Encode(base64Str);
                    }
                }
            }
        }
        // Sends the whole list in a single call.
        imgBatchUpload(request);
    }

    /**
     * Turns each SqclDTO into one ApisBusiGuaranteeMaterial row and saves them all in one batch.
     * If the material list is absent, it only logs, so a request without materials leaves no row
     * here even when flag is "0".
     */
    private void saveGuaranteeMaterial(StanderRequest request,String flag){
        if (ObjectUtil.isEmpty(request.getQuotePriceServiceRequest())
                || ObjectUtil.isEmpty(request.getQuotePriceServiceRequest().getRequestBody())
                || ObjectUtil.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice())
                || ObjectUtil.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSqclList())) {
            log.error("保存高院诉责险担保资料异常-》担保资料为空");
            return;
        }
        List<SqclDTO> sqclDTOS = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSqclList();
        List<ApisBusiGuaranteeMaterial> list = new ArrayList<>();
        // Rows follow sqclList order, and duplicate entries become separate rows because nothing
        // is merged.
        for (SqclDTO sqcl:sqclDTOS) {
            ApisBusiGuaranteeMaterial apisBusiGuaranteeMaterial = new ApisBusiGuaranteeMaterial();
            apisBusiGuaranteeMaterial.setCDbcllx(sqcl.getDbcllx());
            apisBusiGuaranteeMaterial.setCDbId(sqcl.getDbId());
            apisBusiGuaranteeMaterial.setCFileUrl(sqcl.getFileUrl());
            apisBusiGuaranteeMaterial.setCSqclid(sqcl.getSqclid());
            apisBusiGuaranteeMaterial.setCSqdbclmc(sqcl.getDbclmc());
            apisBusiGuaranteeMaterial.setCSqrid(sqcl.getSqrid());
            apisBusiGuaranteeMaterial.setUploadFlag(flag);
            apisBusiGuaranteeMaterial.setCreator("system");
            list.add(apisBusiGuaranteeMaterial);
        }
        apisBusiGuaranteeMaterialService.saveBatch(list);
    }



    /**
     * Uploads each material in its own imgBatchUpload call, so each gets its own seqNo and log
     * row. Failed downloads are skipped but remembered, and the exception after the loop makes the
     * caller mark the batch failed. An exception during an upload stops the loop at that material.
     */
    private void beforeGuaranteeMaterialUploadProcess(StanderRequest request) throws ApisBusinessException {
        List<SqclDTO> sqclDTOS = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSqclList();
        boolean downloadFailed = false;
        for (SqclDTO sqclDTO : sqclDTOS) {
            String base64Str = OkHttpUtils.getBase64EncodeByUrl(sqclDTO.getFileUrl());
            if (StringUtils.isEmpty(base64Str)) {
                downloadFailed = true;
                log.error("下载高院担保资料失败,文件名:" + sqclDTO.getDbclmc());
                log.error("下载高院担保资料失败,url:" + sqclDTO.getFileUrl());
            } else {
                ImgMetaDTO imgMetaDTO = ImgMetaDTO.builder()
                        .fileOrgName(sqclDTO.getDbclmc())
                        .fileContentWithBase64Encode(base64Str)
                        .build();
                List<ImgMetaDTO> tarList = new ArrayList<>();
                tarList.add(imgMetaDTO);
                // Replacing the list rather than appending keeps earlier materials from being sent
                // again. After the loop, the request holds only the last downloaded material.
                request.getImgBatchUploadServiceRequest().getRequestBody().setImgList(tarList);
                imgBatchUpload(request);
            }
        }
        if (downloadFailed) {
            throw new IllegalStateException("下载高院担保资料失败");
        }

    }

    private String getExtNameByUrl(String fileUrl){
        String extendName;
        int index = fileUrl.lastIndexOf("?");
        if(index == -1){
            extendName=  fileUrl.substring(fileUrl.lastIndexOf("."));
        }else {
            String url = fileUrl.substring(0,index);
            extendName=  url.substring(url.lastIndexOf("."));
        }
        return extendName;
    }

    /**
     * 影像上传报文
     *
     * @param request 请求报文
     * @return 响应报文
     * @throws ApisBusinessException
     */
    public ClaimMediaCommitResult imgBatchUpload(StanderRequest request)throws ApisBusinessException {
        // Without endpoint settings it fails with ERR_B80001 before building or sending anything.
        Optional<CoreApiServProperties> proper = coreApiProperties.getServProperties(SER_PROPERTIES_BATCH_UPLOAD_FILE);
        if (!proper.isPresent()) {
            log.warn(ErrorBisCodeEnum.ERR_B80001.getValue());
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B80001.getValue(), ErrorBisCodeEnum.ERR_B80001.getKey());
        }
        ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = imgBatchUploadRequestBeforeProcess(request,proper);
        ClaimMediaCommitResult responseDTO = mediaUploadApi.batchUpload(proper.get().getUrl(),imgBatchUploadRequestDTO,null);
        // A null reply, or a reply without a head, is reported as ERR_B80002.
        if(ObjectUtil.isEmpty(responseDTO)||ObjectUtil.isEmpty(responseDTO.getHeadDto())){
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B80002.getValue(),ErrorBisCodeEnum.ERR_B80002.getKey());
        }else{
            // Only a negative status counts as failure, and it carries the image system's own
            // message and code; zero and positive statuses are accepted.
            if(responseDTO.getHeadDto().getStatus()<0){
                log.warn("影像系统调用失败：{}",responseDTO.getHeadDto().getErrorMessage());
                throw new ApisBusinessException("影像系统调用失败："+responseDTO.getHeadDto().getErrorMessage(), responseDTO.getHeadDto().getErrorCode());

            }
            //替换响应返回项
            ImgBatchUploadServiceResponse imgBatchUploadResponse = ImgBatchUploadServiceResponse.builder().build();
            imgBatchUploadResponse.setImgNodes(responseDTO.getImgNodes());
            log.warn("影像系统调用响应报文成功数: {}",responseDTO.getSize());
            // The log row is written only after a successful reply. If writing it fails,
            // ERR_C10006 is thrown even though the files were already uploaded.
            insertImgBatchUploadLog(request, responseDTO);
            return responseDTO;
        }
    }

    /**
     * 影像上传请求报文前置操作
     * @param request 请求入参
     */
    private ImgBatchUploadRequestDTO imgBatchUploadRequestBeforeProcess(StanderRequest request,Optional<CoreApiServProperties> properties){
        // Builds a fresh DTO and header on every call, so per-material uploads share no request
        // state.
        ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
        RequestHeadDTO requestHeadDTO = new RequestHeadDTO();
        // Hyphen-free random UUID, giving a 32-character sequence number that differs on each
        // call.
        requestHeadDTO.setSeqNo(UUID.randomUUID().toString().replace("-", ""));
        requestHeadDTO.setRequestTime(new Date());
        requestHeadDTO.setOptComCode("apis");
        requestHeadDTO.setOptUserCode("apis");
        requestHeadDTO.setOptUserName("apis");
        imgBatchUploadRequestDTO.setHeadDto(requestHeadDTO);
        ImgBusiDTO imgBusiDTO = new ImgBusiDTO();
        // These codes are fixed, so every entry point files its uploads under the same app and
        // class code.
        imgBusiDTO.setAppCode("UW");
        imgBusiDTO.setClassCode("UWA");
        // LinkNo is used as both the business number and the link number, so all uploads for one
        // request are grouped under that value.
        imgBusiDTO.setBusinessNo(request.getImgBatchUploadServiceRequest().getRequestBody().getLinkNo());
        imgBusiDTO.setBusiComCode("apis");
        imgBusiDTO.setLinkNo(request.getImgBatchUploadServiceRequest().getRequestBody().getLinkNo());
        imgBatchUploadRequestDTO.setBusiDto(imgBusiDTO);
        List<ImgBatchUploadMetaDTO> imgBatchUploadMetaDTOS = compensateImgBatchUploadMeta(request);
        imgBatchUploadRequestDTO.setUploadMetas(imgBatchUploadMetaDTOS);
        // The credentials are added after the body is assembled. The Optional is only read through
        // get(), which relies on imgBatchUpload having already checked that it is present.
        requestHeadDTO.setConsumerID(properties.get().getUser());
        requestHeadDTO.setConsumerPWD(properties.get().getUserPwd());
        return imgBatchUploadRequestDTO;
    }

    /**
     * 影像文件补偿赋值
     * @param request
     */
    public List<ImgBatchUploadMetaDTO> compensateImgBatchUploadMeta(StanderRequest request){
        // Maps each ImgMetaDTO to upload metadata and fills in defaults. Any exception, including
        // a null link anywhere in the request chain or a null image list, is rethrown as
        // IllegalStateException with the cause attached.
        List<ImgBatchUploadMetaDTO> uploadMetaDTOList = new ArrayList<>();
        try {
            log.warn("进入组装图片方法");
            List<ImgMetaDTO> imgMetaList = request.getImgBatchUploadServiceRequest().getRequestBody().getImgList();
            int i = 0;
            for (ImgMetaDTO imgMeta:imgMetaList){
                log.warn("进入循环:{}",i++);
                ImgBatchUploadMetaDTO imgBatchUploadMetaDTO  = new ImgBatchUploadMetaDTO();
                imgBatchUploadMetaDTO.setBase64FileContent(imgMeta.getFileContentWithBase64Encode());//用户直接提供base64
                imgBatchUploadMetaDTO.setFileURL(imgMeta.getFileUrl());
                // A missing cover flag is sent as false.
                if(ObjectUtil.isEmpty(imgMeta.getIsCovered())){
                    imgBatchUploadMetaDTO.setCovered(false);
                }else {
                    imgBatchUploadMetaDTO.setCovered(imgMeta.getIsCovered());
                }
                // The name comes from fileOrgName first; otherwise from fileName and extendName,
                // so "policy" and "pdf" give "policy.pdf". If either part is missing, the name is
                // left unset.
                if(ObjectUtil.isEmpty(imgMeta.getFileOrgName())){
                    if(ObjectUtil.isNotEmpty(imgMeta.getFileName())&&ObjectUtil.isNotEmpty(imgMeta.getExtendName())){
                        imgBatchUploadMetaDTO.setFileOrgName(imgMeta.getFileName()+"."+imgMeta.getExtendName());
                    }

                }else {
                    imgBatchUploadMetaDTO.setFileOrgName(imgMeta.getFileOrgName());
                }
                // Type and type name are defaulted separately, so a caller who sets only imgType
                // gets that type paired with the default type name.
                if(ObjectUtil.isEmpty(imgMeta.getImgType())){
                    imgBatchUploadMetaDTO.setImgType("|UWA_A|UWA_A99|");//默认资料类型
                }else {
                    imgBatchUploadMetaDTO.setImgType(imgMeta.getImgType());
                }
                if(ObjectUtil.isEmpty(imgMeta.getImgTypeName())){
                    imgBatchUploadMetaDTO.setImgTypeName("|投保资料|其他投保资料|");
                }else {
                    imgBatchUploadMetaDTO.setImgTypeName(imgMeta.getImgTypeName());
                }
                uploadMetaDTOList.add(imgBatchUploadMetaDTO);
            }
        }catch (Exception e){
            log.error("异常",e);
            throw new IllegalStateException("组装影像上传资料异常", e);
        }
        return uploadMetaDTOList;
    }

    /**
     * 日志记录落库
     * @param request
     * @param responseDTO
     * @throws ApisBusinessException
     */
    public void insertImgBatchUploadLog(StanderRequest request, ClaimMediaCommitResult responseDTO)throws ApisBusinessException {
        // Read before the try so the error log can include it; a failure in this chain is not
        // converted to ERR_C10006.
        String orderNo = request.getImgBatchUploadServiceRequest().getRequestBody().getOrderNo();
        try {
            // The "JSON" converter serializes the whole image system reply into the log content.
            CoreDtoConverter converter = coreDtoConverterFactory.get("JSON");
            String api = "imgBatchUpload";
            String bodyStr = converter.toPacketStr(responseDTO);
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode(api);
            apisBusiReqmsgLog.setLogContent(bodyStr);
            apisBusiReqmsgLog.setLogType("2");
            apisBusiReqmsgLog.setOrderNo(orderNo);
            // The creator comes from the request header; a missing header fails inside the try and
            // is reported as ERR_C10006.
            apisBusiReqmsgLog.setCreator(request.getHeader().getUserCode());
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
        }catch (Exception e){
            this.log.error("记录影像上传报文时出错，订单号：{}",orderNo,e);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(),ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }
}
