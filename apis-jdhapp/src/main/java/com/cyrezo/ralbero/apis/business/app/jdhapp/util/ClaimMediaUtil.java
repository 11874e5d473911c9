/*
 * Uploads claim images to an external image service. mediaExcute downloads each URL,
 * Base64-encodes the file and sends it as its own one-image batch through imgBatchUpload.
 * imgBatchUpload looks up the "batchUploadFile" service settings and has
 * imgBatchUploadRequestBeforeProcess build the service request: a header, a business block with
 * the report number, and the metadata list from compensateImgBatchUploadMeta. It then posts the
 * request via MediaUploadApi, checks the response head and saves the response as JSON through
 * insertImgBatchUploadLog. Failures at the config, response or logging steps surface as
 * ReqRespTypeException.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.util;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.jdhapp.expection.ReqRespTypeException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ImgBatchUploadServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiServProperties;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;
import com.cyrezo.ralbero.coreapi.h5img.MediaUploadApi;
import com.sylarix.image.client.dto.ImgBatchUploadMetaDTO;
import com.sylarix.image.client.dto.ImgBusiDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ClaimMediaUtil {

    private static final Logger log = LoggerFactory.getLogger(ClaimMediaUtil.class);

    @Autowired
    CoreApiProperties coreApiProperties;

    @Autowired
    MediaUploadApi mediaUploadApi;

    @Autowired
    ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    /**
     * 理赔影像上传
     */
    private final String SER_PROPERTIES_BATCH_UPLOAD_FILE = "batchUploadFile";

    @Autowired
    CoreDtoConverterFactory coreDtoConverterFactory;

    /**
     * 理赔影像上传
     * @param collectMap  影像集合 key: 影像url地址 value 文件后缀名
     * @param mediaCode 影像分类代码
     * @param mediaCodeName  影像分类名称
     * @param registNo 报案号（影像业务号）
     * @throws ReqRespTypeException
     */
    public void mediaExcute(Map<String,String> collectMap, String mediaCode, String mediaCodeName, String registNo) throws ReqRespTypeException {
        // Each entry becomes a separate upload call, in the map's own iteration order. An
        // exception thrown by imgBatchUpload ends the loop, so later entries are not sent while
        // earlier ones stay uploaded.
        for (Map.Entry<String, String> entry : collectMap.entrySet()) {
            String url = entry.getKey();
            String fileName = entry.getValue();
            //下载文件并进行base64编码
            String base64Str = OkHttpUtils.getBase64EncodeByUrl(url);
            log.warn("理赔下载文件，文件名:{}",fileName);
            // A failed download yields an empty string; that file is logged and skipped so the
            // remaining files are still tried.
            if(StringUtils.isEmpty(base64Str)){
                log.error("理赔下载文件失败,url:{}",url);
                continue;
            }

            String defaultClaimCode = "99930";
            String defaultImageCode="999";
            // The map value goes into fileOrgName as is. With the caller in
            // JdhClaimDrugInvoiceBusinessUtil that value is the text after the last dot of the
            // URL, e.g. "jpg" for "a/inv.jpg".
            ImgMetaDTO imgMetaDTO = ImgMetaDTO.builder()
                    .fileOrgName(fileName)
                    .imgType(mediaCode)
                    .imgTypeName(mediaCodeName)
                    .fileContentWithBase64Encode(base64Str)
                    .build();
            //不区分影像类型 仅加入影像集合
            List<ImgMetaDTO> imgMetaList = new ArrayList<>();
            imgMetaList.add(imgMetaDTO);

            // The user code set here from JdhClaimQuestionBusinessUtil.AGENCE_CODE is read back by
            // insertImgBatchUploadLog as the log creator, and the image list set below is what
            // compensateImgBatchUploadMeta reads.
            StanderRequest request = StanderRequest.builder()
                    .header(StanderHeader.builder().userCode(JdhClaimQuestionBusinessUtil.AGENCE_CODE).build()).build();
            request.setRequestHead(RequestHeadDTO.initRequestHead());
            ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = ImgBatchUploadServiceRequest.builder().build();
            ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = ImgBatchUploadRequestDTO.builder()
                    .build();
            imgBatchUploadServiceRequest.setRequestBody(imgBatchUploadRequestDTO);
            request.setImgBatchUploadServiceRequest(imgBatchUploadServiceRequest);
            //配置影像集合
            request.getImgBatchUploadServiceRequest().getRequestBody().setImgList(imgMetaList);
            // The returned result is not used here; a failure reaches this loop only as an
            // exception.
            this.imgBatchUpload(request, registNo);

                System.out.println("key = " + entry.getKey() + ", value = " + entry.getValue());
        }
    }


    /**
     * 上传报文
     * @param request
     * @throws ReqRespTypeException
     */
    public ClaimMediaCommitResult imgBatchUpload(StanderRequest request,String businessNo) throws ReqRespTypeException {
        Long start = System.currentTimeMillis();

        // The endpoint URL and consumer credentials come from this named service entry; without it
        // the call fails with ERR_B80001 before any request is built.
        Optional<CoreApiServProperties> properties = coreApiProperties.getServProperties(SER_PROPERTIES_BATCH_UPLOAD_FILE);
        if(!properties.isPresent()) {
            throw new ReqRespTypeException(ErrorBisCodeEnum.ERR_B80001.getValue(), ErrorBisCodeEnum.ERR_B80001.getKey());
        }
        // properties is passed on only after the presence check, since the builder calls get() on
        // it without checking.
        com.sylarix.image.client.dto.ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = imgBatchUploadRequestBeforeProcess(request,properties,businessNo);

        //调用批量上传报文
        ClaimMediaCommitResult responseDTO = mediaUploadApi.batchUpload(properties.get().getUrl(), imgBatchUploadRequestDTO, null);

        // A missing response or response head counts as failure with ERR_B80002.
        if(ObjectUtil.isEmpty(responseDTO) || ObjectUtil.isEmpty(responseDTO.getHeadDto())){
            throw new ReqRespTypeException(ErrorBisCodeEnum.ERR_B80002.getValue(), ErrorBisCodeEnum.ERR_B80002.getKey());
        }

        //验证影像系统返回码，小于0表示调用失败
        if (responseDTO.getHeadDto().getStatus()<0){
            // A status below zero carries the image service's own error code and message into the
            // exception.
            throw new ReqRespTypeException("影像系统调用失败："+responseDTO.getHeadDto().getErrorMessage(),responseDTO.getHeadDto().getErrorCode());
        }

        //响应影像数量
        ImgBatchUploadServiceResponse imgBatchUploadResponse = ImgBatchUploadServiceResponse.builder().build();
        imgBatchUploadResponse.setImgNodes(responseDTO.getImgNodes());


        //成功数量
        int successSize = 0;
        try {
            // A null node list makes size() throw; the catch leaves successSize at 0, and the
            // count is only logged, never used for control.
            successSize = responseDTO.getImgNodeList().size();
        } catch (NullPointerException e) {
            //返回的节点列表为空
            log.warn("影像返回的nodeList为空");
        }
        log.warn("影像系统调用响应报文成功数:{}",successSize);

        //记录响应报文
        insertImgBatchUploadLog(request, responseDTO);
        // The response is returned only if the log insert did not throw; a logging failure turns
        // an already completed upload into an exception for the caller.
        return responseDTO;
    }


    /**
     * 封装上传报文
     * @param request
     * @param properties
     * @return
     */
    private com.sylarix.image.client.dto.ImgBatchUploadRequestDTO imgBatchUploadRequestBeforeProcess(StanderRequest request, Optional<CoreApiServProperties> properties,String businessNo) {
        // The image service's own DTO types are written fully qualified because the insure-package
        // ImgBatchUploadRequestDTO and RequestHeadDTO imported above share their simple names.
        com.sylarix.image.client.dto.ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new com.sylarix.image.client.dto.ImgBatchUploadRequestDTO();
        //请求报文头组装
        com.sylarix.image.client.dto.RequestHeadDTO requestHeadDTO = new com.sylarix.image.client.dto.RequestHeadDTO();

        // A random UUID with hyphens removed gives each request a 32-character sequence number.
        requestHeadDTO.setSeqNo(UUID.randomUUID().toString().replace("-", ""));
        requestHeadDTO.setRequestTime(new Date());
        requestHeadDTO.setOptComCode("apis");
        requestHeadDTO.setOptUserCode("apis");
        requestHeadDTO.setOptUserName("apis");
        imgBatchUploadRequestDTO.setHeadDto(requestHeadDTO);
        //报文体
        ImgBusiDTO imgBusiDTO = new ImgBusiDTO();
        // Fixed app code "CL" and class code "CLA"; businessNo ties the images to the report
        // number that mediaExcute passes in.
        imgBusiDTO.setAppCode("CL");
        imgBusiDTO.setClassCode("CLA");
        imgBusiDTO.setBusinessNo(businessNo);
        imgBusiDTO.setBusiComCode("apis");

        imgBatchUploadRequestDTO.setBusiDto(imgBusiDTO);
        //组装影像元数据体集合
        List<ImgBatchUploadMetaDTO> imgBatchUploadMetaDTOS = compensateImgBatchUploadMeta(request);

        imgBatchUploadRequestDTO.setUploadMetas(imgBatchUploadMetaDTOS);
        // Consumer ID and password come from the service configuration entry checked in
        // imgBatchUpload.
        requestHeadDTO.setConsumerID(properties.get().getUser());
        requestHeadDTO.setConsumerPWD(properties.get().getUserPwd());
        return imgBatchUploadRequestDTO;
    }

    /**
     * 组装影像元数据
     * @param request
     * @return
     */
    public List<ImgBatchUploadMetaDTO> compensateImgBatchUploadMeta(StanderRequest request){
        // The list is created before the try, so any exception still returns the entries built so
        // far. A null request body or image list, for example, yields an empty list instead of
        // propagating, and imgBatchUpload then sends that list.
        List<ImgBatchUploadMetaDTO> uploadMetaDTOList = new ArrayList<ImgBatchUploadMetaDTO>();
        try {
            log.warn("进入组装图片方法");
            List<ImgMetaDTO> imgMetaList =  request.getImgBatchUploadServiceRequest().getRequestBody().getImgList();

            for (ImgMetaDTO imgMeta : imgMetaList) {
                com.sylarix.image.client.dto.ImgBatchUploadMetaDTO imgBatchUploadMetaDTO = new com.sylarix.image.client.dto.ImgBatchUploadMetaDTO();
                imgBatchUploadMetaDTO.setBase64FileContent(imgMeta.getFileContentWithBase64Encode());
                imgBatchUploadMetaDTO.setFileURL(imgMeta.getFileUrl());
                //覆盖上传影像类型 true是，false否,默认覆盖
                if(ObjectUtil.isEmpty(imgMeta.getIsCovered())){
                    imgBatchUploadMetaDTO.setCovered(true);
                }else{
                    imgBatchUploadMetaDTO.setCovered(imgMeta.getIsCovered());
                }
                // Name priority: fileOrgName if set. Otherwise, when both fileName and extendName
                // are present, they are joined as fileName + "." + extendName, e.g. "inv" and
                // "jpg" give "inv.jpg". If neither applies, no name is set.
                if(ObjectUtil.isEmpty(imgMeta.getFileOrgName())){
                    if (ObjectUtil.isNotEmpty(imgMeta.getFileName()) && ObjectUtil.isNotEmpty(imgMeta.getExtendName())) {
                        imgBatchUploadMetaDTO.setFileOrgName(imgMeta.getFileName() + "." + imgMeta.getExtendName());
                    }
                }else {
                    imgBatchUploadMetaDTO.setFileOrgName(imgMeta.getFileOrgName());
                }

                // Type code and name are wrapped in pipes, e.g. "122" becomes "|122|"; blank
                // values fall back to "|999|" and "|其他|".
                if (ObjectUtil.isEmpty(imgMeta.getImgType())) {
                    imgBatchUploadMetaDTO.setImgType("|999|");
                }else {
                    imgBatchUploadMetaDTO.setImgType("|"+imgMeta.getImgType()+"|");
                }
                if (ObjectUtil.isEmpty(imgMeta.getImgTypeName())) {
                    imgBatchUploadMetaDTO.setImgTypeName("|其他|");
                }else {
                    imgBatchUploadMetaDTO.setImgTypeName("|"+imgMeta.getImgTypeName()+"|");
                }
                uploadMetaDTOList.add(imgBatchUploadMetaDTO);
            }
        } catch (Exception e) {
            log.error("理赔上传影像异常,{}",e);
        }
        return uploadMetaDTOList;
    }


    /**
     * 记录影像上传报文
     * @param request 请求报文
     * @param responseDTO 响应报文
     */
    private void  insertImgBatchUploadLog(StanderRequest request, ClaimMediaCommitResult responseDTO) throws ReqRespTypeException {
        // The order number is read outside the try so the error log below can include it. Reading
        // it needs the request body to be present, and a failure here is not wrapped.
        String orderNo = request.getImgBatchUploadServiceRequest().getRequestBody().getOrderNo();
        try {
            // Only the response, serialised with the "JSON" converter, is stored, under API code
            // "imgBatchUpload" and log type "2".
            CoreDtoConverter converter = coreDtoConverterFactory.get("JSON");
            //调用url
            final String api = "imgBatchUpload";
            String bodyStr = converter.toPacketStr(responseDTO);
            // 组装模型
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode(api);
            apisBusiReqmsgLog.setLogContent(bodyStr);
            apisBusiReqmsgLog.setLogType("2");
            apisBusiReqmsgLog.setOrderNo(orderNo);
            apisBusiReqmsgLog.setCreator(request.getHeader().getUserCode());
            //存入数据表
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
        } catch (Exception e) {
            log.error("记录影像上传报文时出错，订单号：{}",orderNo,e);
            // Any failure while converting or saving is logged with the order number and rethrown
            // as ERR_C10006.
            throw new ReqRespTypeException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }

}
