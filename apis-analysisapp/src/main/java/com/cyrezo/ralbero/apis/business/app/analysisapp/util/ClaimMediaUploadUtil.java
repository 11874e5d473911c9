/*
 * Moves claim media files into an image system. asyncUploadMxClaimMedia downloads each file by its
 * URL as Base64, wraps it in a one-file ImgBatchUploadRequestDTO and hands it to imgBatchUpload.
 * imgBatchUpload adds consumer credentials from the "batchUploadFile" service properties, calls
 * MediaUploadApi, checks the reply header and saves the reply to the request-message log. The
 * image URL and image id from the reply are written back onto the media item in place.
 * uploadMxClaimMediaTask feeds items from listNeedUpload one per call and records each uploaded
 * item as a temp row. suffixOfUrl is a standalone helper.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.util;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMediaTemp;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMediaService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMediaTempService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimRegistService;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ImgBatchUploadServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiServProperties;
import com.cyrezo.ralbero.coreapi.h5img.MediaUploadApi;
import com.sylarix.image.client.dto.ImgBatchUploadMetaDTO;
import com.sylarix.image.client.dto.ImgBatchUploadRequestDTO;
import com.sylarix.image.client.dto.ImgBusiDTO;
import com.sylarix.image.client.dto.RequestHeadDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 镝信理赔资料
 */
@Component
public class ClaimMediaUploadUtil {

    private static final Logger log = LoggerFactory.getLogger(ClaimMediaUploadUtil.class);

    /** 批量上传影像硬编码接口 */
    private static final String SER_PROPERTIES_BATCH_UPLOAD_FILE = "batchUploadFile";

    /** 报文构造请求的接口名 */
    private static final String API_CODE = "imgBatchUpload";

    /** 请求日志 */
    private static final String LOG_TYPE ="2";

    /**
     * Holds the per-service settings; imgBatchUpload reads the URL, user and password of
     * "batchUploadFile" from it.
     */
    @Autowired
    CoreApiProperties coreApiProperties;

    /**
     * Performs the actual call to the image system.
     */
    @Autowired
    MediaUploadApi mediaUploadApi;

    @Autowired
    ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    /**
     * Supplies the operator user code placed in each request head.
     */
    @Autowired
    ChannelUserConfigUtil channelUserConfigUtil;

    @Autowired
    ApisBusiMxClaimRegistService apisBusiMxClaimRegistService;

    /**
     * Supplies the items still waiting for upload to the task.
     */
    @Autowired
    ApisBusiMxClaimMediaService apisBusiMxClaimMediaService;

    /**
     * Receives one row per uploaded item, carrying the image system's URL.
     */
    @Autowired
    ApisBusiMxClaimMediaTempService apisBusiMxClaimMediaTempService;

    @Autowired
    ApisBusiMxAddInsuredVoucherService apisBusiMxAddInsuredVoucherService;

    /**
     * 镝信上传理赔影像资料
     * @param mxClaimRegist 理赔申请主体
     */
    public List<ApisBusiMxClaimMedia> asyncUploadMxClaimMedia(ApisBusiMxClaimRegist mxClaimRegist,List<ApisBusiMxClaimMedia>  mxClaimMediaList) throws ApisBusinessException {
        // An empty or null list returns null rather than an empty list; the task always passes
        // exactly one item, so it never sees this null.
        if(ObjectUtils.isEmpty(mxClaimMediaList)){
            return null;
        }
        // Any exception, from the download, the lookups or imgBatchUpload, aborts the remaining
        // items and is rethrown as ERR_B110002. Items handled before the failure keep their new
        // URL and id.
        try {
            for (ApisBusiMxClaimMedia mxClaimMedia : mxClaimMediaList) {
                log.warn("镝信上传影像系统开始:{}",mxClaimMedia);
                ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
                RequestHeadDTO requestHeadDTO = new RequestHeadDTO();
                // Each file gets a fresh sequence number: a UUID with hyphens removed, 32 hex
                // characters.
                requestHeadDTO.setSeqNo(UUID.randomUUID().toString().replace("-",""));
                requestHeadDTO.setRequestTime(new Date());
                requestHeadDTO.setOptComCode("apis");
                // The operator user code is resolved per item from the claim's order number
                // through the product code; getUserCode returns null when no account row exists.
                String mxProductCode=apisBusiMxAddInsuredVoucherService.getMxProductCodeByOrderNo(mxClaimRegist.getOrderNo(),"YKF");
                requestHeadDTO.setOptUserCode(channelUserConfigUtil.getUserCode(mxProductCode));
                requestHeadDTO.setOptUserName("apis");
                imgBatchUploadRequestDTO.setHeadDto(requestHeadDTO);
                ImgBusiDTO imgBusiDTO = new ImgBusiDTO();
                imgBusiDTO.setAppCode("CL");
                imgBusiDTO.setClassCode("CLA");
                // The claim apply id is the business number; insertImgBatchUploadLog later stores
                // it as the log's order number.
                imgBusiDTO.setBusinessNo(mxClaimRegist.getClaimApplyId());
                imgBusiDTO.setBusiComCode("apis");
                imgBatchUploadRequestDTO.setBusiDto(imgBusiDTO);
                //下载文件
                String base64Str= OkHttpUtils.getBase64EncodeByUrl(mxClaimMedia.getMediaUrl());
                log.warn("镝信理赔下载文件，文件编号: {}",mxClaimMedia.getMediaNo());
                // A failed or empty download skips the item, leaving it unchanged with no image
                // id, so the task writes no temp row for it.
                if(StringUtils.isEmpty(base64Str)){
                    log.error("镝信理赔下载文件失败,文件编号: {}",mxClaimMedia.getMediaNo());
                    log.error("镝信理赔下载文件失败,url: {}",mxClaimMedia.getMediaUrl());
                    continue;
                }
                ImgBatchUploadMetaDTO imgBatchUploadMetaDTO = new ImgBatchUploadMetaDTO();
                imgBatchUploadMetaDTO.setBase64FileContent(base64Str);
                imgBatchUploadMetaDTO.setFileURL(mxClaimMedia.getMediaUrl());
                imgBatchUploadMetaDTO.setCovered(false);
                // Example: media number M01 with suffix jpg gives the name M01.jpg.
                imgBatchUploadMetaDTO.setFileOrgName(mxClaimMedia.getMediaNo() + "." + mxClaimMedia.getFileSuffix());
                imgBatchUploadMetaDTO.setImgType("|999|");
                imgBatchUploadMetaDTO.setImgTypeName("|其他|");
                List<ImgBatchUploadMetaDTO> uploadMetaDTOList = new ArrayList<>();
                uploadMetaDTOList.add(imgBatchUploadMetaDTO);
                imgBatchUploadRequestDTO.setUploadMetas(uploadMetaDTOList);

                // imgBatchUpload throws on a missing reply, missing header or negative status, so
                // a result reaching here passed those checks.
                final ClaimMediaCommitResult claimMediaCommitResult = imgBatchUpload(imgBatchUploadRequestDTO);
                // Only the first node is read because exactly one file is sent. When no nodes come
                // back, the item keeps its source URL and no image id.
                if (ObjectUtils.isNotEmpty(claimMediaCommitResult.getImgNodes())){
                    mxClaimMedia.setMediaUrl(claimMediaCommitResult.getImgNodes().get(0).getImgUrl());
                    mxClaimMedia.setImageId(claimMediaCommitResult.getImgNodes().get(0).getImgId());
                }
            }
            // The same list instance is returned, with its items updated in place.
            return mxClaimMediaList;
        }catch (Exception e){
            log.error("镝信理赔上传资料失败，",e);
            throw new ApisBusinessException(AnalysisErrorCodeEnum.ERR_B110002.getValue(), AnalysisErrorCodeEnum.ERR_B110002.getKey());
        }
    }

    /**
     * 镝信影像上传
     *
     * @param dto
     * @return
     * @throws ApisBusinessException
     */
    public ClaimMediaCommitResult imgBatchUpload(ImgBatchUploadRequestDTO dto) throws ApisBusinessException {
        // Without "batchUploadFile" settings the upload cannot start, and an ERR_B00002 exception
        // is thrown.
        CoreApiServProperties properties = coreApiProperties.getServProperties(SER_PROPERTIES_BATCH_UPLOAD_FILE).orElse(null);
        if (ObjectUtils.isEmpty(properties)){
            throw new ApisBusinessException("影像上传未配置接口信息", ErrorBisCodeEnum.ERR_B00002.getKey());
        }
        //构建消费者账户信息
        dto.getHeadDto().setConsumerID(properties.getUser());
        dto.getHeadDto().setConsumerPWD(properties.getUserPwd());
        ClaimMediaCommitResult responseDTO = mediaUploadApi.batchUpload(properties.getUrl(), dto, null);

        // A null reply or null header counts as a failed call (ERR_B80002).
        if (ObjectUtil.isEmpty(responseDTO) || ObjectUtil.isEmpty(responseDTO.getHeadDto())) {
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B80002.getValue() , ErrorBisCodeEnum.ERR_B80002.getKey());
        }
        // Only a negative status fails; zero or positive passes, and the image system's own
        // message and code go into the exception.
        if (responseDTO.getHeadDto().getStatus() < 0) {
            throw new ApisBusinessException("影像系统调用失败：" + responseDTO.getHeadDto().getErrorMessage(), responseDTO.getHeadDto().getErrorCode());
        }
        ImgBatchUploadServiceResponse imgBatchUploadResponse = ImgBatchUploadServiceResponse.builder().build();
        imgBatchUploadResponse.setImgNodes(responseDTO.getImgNodes());
        // Logs how many image nodes came back, 0 when there are none. After this the reply is
        // logged to the database, and only then is it returned.
        log.warn("影像系统调用响应报文成功数:{}",ObjectUtils.isNotEmpty(responseDTO.getImgNodes()) ? responseDTO.getImgNodes().size() : 0);

        //记录返回日志
        insertImgBatchUploadLog(dto,responseDTO);

        return responseDTO;
    }

    /**
     * 记录日志
     *
     * @param request
     * @param responseDTO
     * @throws ApisBusinessException
     */
    private void insertImgBatchUploadLog(ImgBatchUploadRequestDTO request, ClaimMediaCommitResult responseDTO) throws ApisBusinessException {
        // Read before the try so the business number is available to the error log. If saving the
        // log fails, the whole upload call fails with ERR_C10006, even though the image system
        // accepted the file.
        String businessNo = request.getBusiDto().getBusinessNo();
        try {
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode(API_CODE);
            // The stored content is the reply as JSON, not the request, under log type "2".
            apisBusiReqmsgLog.setLogContent(JSON.toJSONString(responseDTO));
            apisBusiReqmsgLog.setLogType(LOG_TYPE);
            apisBusiReqmsgLog.setOrderNo(businessNo);
            // The creator is the operator user code from the request head, which may be null.
            apisBusiReqmsgLog.setCreator(request.getHeadDto().getOptUserCode());
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
        } catch (Exception e) {
            log.error("记录影像上传报文时出错，业务号：{}", businessNo, e);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }

    /**
     * 镝信理赔资料上传任务
     * @return
     */
    public Boolean uploadMxClaimMediaTask() {
        // Repeats until listNeedUpload returns an empty list or a pass uploads nothing. Each pass
        // uploads every listed item one at a time.
        List<ApisBusiMxClaimMedia> mxClaimMediaList= apisBusiMxClaimMediaService.listNeedUpload();
        // Each pass handles every listed item. Uploads finished in a pass are saved together after
        // the pass ends.
        while (ObjectUtils.isNotEmpty(mxClaimMediaList)){
            List<ApisBusiMxClaimMediaTemp> apisBusiMxClaimMediaTempList=new ArrayList<>();
            mxClaimMediaList.forEach(mxClaimMedia->{
                try {
                    // Only the claim apply id is set on this registration; it serves as the
                    // business number and as the key of the temp row.
                    ApisBusiMxClaimRegist mxClaimRegist=new ApisBusiMxClaimRegist();
                    mxClaimRegist.setClaimApplyId(mxClaimMedia.getClaimApplyId());
                    List<ApisBusiMxClaimMedia> mxClaimMedias=new ArrayList<>();
                    mxClaimMedias.add(mxClaimMedia);
                    // Uploading one item per call means a failure costs only that item: its
                    // exception is caught below and the loop moves on.
                    List<ApisBusiMxClaimMedia> mxClaimMediaRespList= asyncUploadMxClaimMedia(mxClaimRegist,mxClaimMedias);
                    mxClaimMediaRespList.forEach(mxClaimMediaResp->{
                        // Returning here skips items that ended without an image id, meaning the
                        // download failed or no node came back.
                        if (ObjectUtils.isEmpty(mxClaimMediaResp.getImageId())){
                            return;
                        }
                        ApisBusiMxClaimMediaTemp apisBusiMxClaimMediaTemp=new ApisBusiMxClaimMediaTemp();
                        apisBusiMxClaimMediaTemp.setClaimApplyId(mxClaimRegist.getClaimApplyId());
                        // The temp name is built like the upload file name, for example M01.jpg.
                        apisBusiMxClaimMediaTemp.setMediaName(mxClaimMediaResp.getMediaNo()+"."+mxClaimMediaResp.getFileSuffix());
                        apisBusiMxClaimMediaTemp.setMediaUrl(mxClaimMediaResp.getMediaUrl());
                        apisBusiMxClaimMediaTempList.add(apisBusiMxClaimMediaTemp);
                    });
                } catch (ApisBusinessException e) {
                    log.error("镝信理赔临时表上传资料失败，",e);
                }
            });
            // Saved once per pass, after every item was tried.
            apisBusiMxClaimMediaTempService.saveBatch(apisBusiMxClaimMediaTempList);
            // Items not uploaded are listed again; a pass without any upload leaves them for a later run.
            if (apisBusiMxClaimMediaTempList.isEmpty()){
                return false;
            }
            // Lists again after saving; items uploaded in this pass drop out only if
            // listNeedUpload no longer returns them.
            mxClaimMediaList= apisBusiMxClaimMediaService.listNeedUpload();
        }
        return true;
    }

    /**
     * 获取文件后缀名
     * @param url
     * @return
     */
    public static String suffixOfUrl(String url) {
        String point = ".";
        String question= "?";
        String suffix = url;
        if (url.contains(question)){
            suffix = url.substring(0, url.indexOf(question));
        }
        suffix = suffix.substring(suffix.lastIndexOf("/") + 1);
        if (!suffix.contains(point)){
            return null;
        }
        // Only the text after the last dot is kept, so "a.tar.gz" gives ".gz".
        return suffix.substring(suffix.lastIndexOf(point));
    }

}
