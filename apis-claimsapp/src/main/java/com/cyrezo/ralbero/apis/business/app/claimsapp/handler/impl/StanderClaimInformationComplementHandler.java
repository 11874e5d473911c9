/*
 * Handles a claim information supplement request in two stages. dataCompletion checks the report
 * number and fills defaults in the request body. execute then calls the core claims interface and
 * turns a missing or failed reply into ApisBusinessException. After that it saves log rows and
 * uploads the supplied documents. The body's collect-info list is shared by every step:
 * dataCompletion stamps each entry, saveInfoLog writes one row per entry, and
 * beforeMaterialUploadProcess turns each usable entry into a single-image upload. Upload errors
 * are logged rather than thrown, so execute still returns the core reply.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.ClaimMediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.inforSupplement.CollectInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.inforSupplement.InforSupplementRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.DocCodeAndName;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.DocResultDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ImgNode;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiInforSuppleLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiInforSuppleLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsApi;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StanderClaimInformationComplementHandler implements BusinessHandler {

    private static Logger log = LoggerFactory.getLogger(StanderClaimInformationComplementHandler.class);

    @Autowired
    CoreClaimsApi coreClaimsApi;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    /**
     * Called with the whole request once the image list has been placed on its
     * ImgBatchUploadServiceRequest, together with the report number.
     */
    @Autowired
    ClaimMediaUploadUtil claimMediaUploadUtil;

    @Autowired
    ApisChannelCodeMapper apisChannelCodeMapper;

    @Autowired
    ApisBusiInforSuppleLogService apisBusiInforSuppleLogService;

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Supplies the map from a normalized document code to a type name, used by both the upload
     * loop and saveInfoLog.
     */
    @Autowired
    private DocCodeAndName docCodeAndName;

    /**
     * Mutates the request in place before execute. It rejects a blank report number, then sets the
     * response time to now and the source to "2" when they are empty. It forces each entry's
     * picture count to "1" and sets ifAutoClaim to "0" when the header's user code has no matching
     * compensate configuration; otherwise the caller's ifAutoClaim value is kept.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {
        InforSupplementRequestDTO inforSupplementRequestDTO = request.getInforSupplementServiceRequest().getBody();

        //非空校验
        verifyNotNull(request);

        if (ObjectUtil.isEmpty(inforSupplementRequestDTO.getSupRespTime())){
            inforSupplementRequestDTO.setSupRespTime(new Date());
        }

        if (ObjectUtil.isEmpty(inforSupplementRequestDTO.getSource())){
            inforSupplementRequestDTO.setSource("2");
        }

        // The collect-info list must be non-null here, and execute later iterates the same list
        // twice.
        for (CollectInfoDTO collectInfoDTO : inforSupplementRequestDTO.getCollectInfoList()) {
            collectInfoDTO.setPicCount("1"); //默认为1份影像：一次传一份影像
        }

        //判断此渠道是否支持上传至理算，若不上传则ifAutoClaim 字段为 0
        if (!isCompensatable(request.getHeader().getUserCode())){
            inforSupplementRequestDTO.setIfAutoClaim("0");
        }

        return request;
    }


    /**
     * 非空校验
     *
     * @param request
     * @throws ApisDataCompletionException
     */
    private void verifyNotNull(StanderRequest request) throws ApisDataCompletionException {
        InforSupplementRequestDTO dto = request.getInforSupplementServiceRequest().getBody();

        // ObjectUtil.isEmpty treats both null and an empty string as missing. The exception
        // carries the NOT_NULL code, and its message is the report-number label followed by
        // NOT_NULL's message.
        if (ObjectUtil.isEmpty(dto.getRegistNo())) {
            throw ApisDataCompletionException
                    .builder()
                    .errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("报案号"+ErrorCode.NOT_NULL.getMessage())
                    .build();
        }

    }

    /**
     * Expects dataCompletion to have run. The order matters: log rows are saved only after the
     * core reply passes both checks, and the batch-upload holder must exist before uploading
     * because the upload loop sets its image list.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // 计时开始
        TimeInterval timer = DateUtil.timer();
        // 调用核心
        StanderResponse standerResponse = coreClaimsApi.infoSupplement(request);
        // intervalRestart returns the elapsed milliseconds of the core call and resets the timer.
        log.warn("理算资料信息补充接口，用时 :{}",timer.intervalRestart());

        if (ObjectUtil.isEmpty(standerResponse)) {
            throw new ApisBusinessException(ErrorCode.INTERACTION_ERR0R.getMessage(),ErrorCode.INTERACTION_ERR0R.getCode());
        }

        // 失败抛异常
        if (String.valueOf(0).equals(standerResponse.getInforSupplementServiceResponse().getHead().getResponseCode())) {
            if (StringUtils.isNotEmpty(standerResponse.getInforSupplementServiceResponse().getHead().getErrorMessage())){
                throw new ApisBusinessException(standerResponse.getInforSupplementServiceResponse().getHead().getErrorMessage(), standerResponse.getInforSupplementServiceResponse().getHead().getErrorCode());
            }
            // For example, a head with an empty message and code "E1" throws FAIL's message with
            // "E1"; when both are empty, it throws FAIL's message with FAIL's code.
            throw new ApisBusinessException(ErrorCode.FAIL.getMessage(), StringUtils.isNotEmpty(standerResponse.getInforSupplementServiceResponse().getHead().getErrorCode()) ?
                    standerResponse.getInforSupplementServiceResponse().getHead().getErrorCode() : ErrorCode.FAIL.getCode());
        }

        //保存资料补充记录
        saveInfoLog(request);

        // 准备影像批量上传请求
        ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = ImgBatchUploadServiceRequest.builder().build();
        ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = ImgBatchUploadRequestDTO.builder().build();
        imgBatchUploadServiceRequest.setRequestBody(imgBatchUploadRequestDTO);
        // Attached to the request because imgBatchUpload receives the whole request. Each document
        // then replaces the image list on this same holder.
        request.setImgBatchUploadServiceRequest(imgBatchUploadServiceRequest);

        // 上传理赔申请资料至理赔
        uploadGuaranteeMaterial(request, standerResponse);
        // 返回报文
        return standerResponse;
    }

    /**
     * 上传保证金资料
     *
     * @param request
     * @param standerResponse
     */
    public void uploadGuaranteeMaterial(StanderRequest request, StanderResponse standerResponse) throws ApisBusinessException {
        try {
            beforeMaterialUploadProcess(request, standerResponse);
        } catch (Exception e) {
            log.error("理赔上传资料失败，{}", e);
        }
    }

    /**
     * 保证金理赔上传资料前处理
     *
     * @param request
     * @param standerResponse
     * @throws ApisBusinessException
     */
    private void beforeMaterialUploadProcess(StanderRequest request, StanderResponse standerResponse) throws ApisBusinessException {
        List<DocResultDTO> docList = new ArrayList<>();
        List<CollectInfoDTO> collectInfodtos = request.getInforSupplementServiceRequest().getBody().getCollectInfoList();
        ClaimMediaCommitResult imageResult = null;

        for (CollectInfoDTO collectInfoDTO : collectInfodtos) {
            //既没有URL也没有base64，或者没有文件名时跳过
            if((StringUtils.isEmpty(collectInfoDTO.getSectionUrl()) && StringUtils.isEmpty(collectInfoDTO.getDocBase64FileContent()))
                    || StringUtils.isEmpty(collectInfoDTO.getSectionName())) {
                continue;
            }
            //base64
            if(!ObjectUtil.isEmpty(collectInfoDTO.getDocBase64FileContent())){
                //文件名
                String fileName = collectInfoDTO.getSectionName();
                //base64
                String base64Str = collectInfoDTO.getDocBase64FileContent();
                log.warn("理赔推送base64，文件名:{}",collectInfoDTO.getSectionName());

                if (StringUtils.isEmpty(base64Str)){
                    log.error("理赔base64为空,文件名:{}",collectInfoDTO.getSectionName());
                    continue;
                }
                //影像类型转换
                String defaultClaimCode = "99930";
                String defaultImageCode = "999";
                // Normalizes the code by replacing "99930" with "999"; parseInt then drops leading
                // zeros for the lookup only. For example, "0012" looks up "12", while "0012" is
                // still sent as imgType. A null doc code throws NullPointerException and a
                // non-numeric one throws NumberFormatException, which ends the whole loop.
                String code = collectInfoDTO.getDocCode().equals(defaultClaimCode) ? defaultImageCode : collectInfoDTO.getDocCode();
                String codeName = docCodeAndName.getDocMap().get(String.valueOf(Integer.parseInt(code)));
                //根据影像类型映射表找到了影像类型，进行赔案资料信息上传
                if (!StringUtils.isEmpty(codeName) && !StringUtils.isEmpty(code)) {
                    //  组装影像元数据
                    ImgMetaDTO imgMetaDTO = ImgMetaDTO.builder()
                            .fileOrgName(fileName)
                            .imgType(code)
                            .imgTypeName(codeName)
                            .fileContentWithBase64Encode(base64Str).build();
                    //  将ImgMetaDTO放入ImgBatchUploadServiceRequest的list中
                    List<ImgMetaDTO> tarList = new ArrayList<>();
                    tarList.add(imgMetaDTO);
                    // Replaces the list rather than appending to it, so each imgBatchUpload call
                    // carries exactly this one image.
                    request.getImgBatchUploadServiceRequest().getRequestBody().setImgList(tarList);
                    //  传入图片上传函数
                    imageResult = claimMediaUploadUtil.imgBatchUpload(request, request.getInforSupplementServiceRequest().getBody().getRegistNo());

                    // Only the first returned node is read, matching the single image sent.
                    ImgNode imgNode = imageResult.getImgNodes().get(0);
                    docList.add(DocResultDTO.builder()
                            .docId(imgNode.getFileId())
                            .docName(imgNode.getFileName())
                            .docUrl(imgNode.getImgUrl()).build());
                }else {
                    // An unmapped code adds nothing to docList, and processing continues with the
                    // next entry.
                    log.error("理赔没找到影像映射类型，文件名:{}",collectInfoDTO.getSectionName());
                }
            }
            else{
                //影像url
                String url = collectInfoDTO.getSectionUrl();
                //文件名
                String fileName = collectInfoDTO.getSectionName();
                //base64
                String base64Str = OkHttpUtils.getBase64EncodeByUrl(url);
                log.warn("理赔下载文件，文件名:{}",collectInfoDTO.getSectionName());

                // An empty download result skips the entry after logging both the file name and
                // the URL.
                if (StringUtils.isEmpty(base64Str)){
                    log.error("理赔下载文件失败,文件名:{}",collectInfoDTO.getSectionName());
                    log.error("理赔下载文件失败,url:{}",collectInfoDTO.getSectionUrl());
                    continue;
                }
                //影像类型转换
                String defaultClaimCode = "99930";
                String defaultImageCode = "999";
                // Same code normalization and lookup as the base64 branch, with the same
                // exceptions for a null or non-numeric doc code.
                String code = collectInfoDTO.getDocCode().equals(defaultClaimCode) ? defaultImageCode : collectInfoDTO.getDocCode();
                String codeName = docCodeAndName.getDocMap().get(String.valueOf(Integer.parseInt(code)));
                //根据影像类型映射表找到了影像类型，进行赔案资料信息上传
                if (!StringUtils.isEmpty(codeName) && !StringUtils.isEmpty(code)) {
                    //  组装影像元数据
                    ImgMetaDTO imgMetaDTO = ImgMetaDTO.builder()
                            .fileOrgName(fileName)
                            .imgType(code)
                            .imgTypeName(codeName)
                            .fileContentWithBase64Encode(base64Str).build();
                    //  将ImgMetaDTO放入ImgBatchUploadServiceRequest的list中
                    List<ImgMetaDTO> tarList = new ArrayList<>();
                    tarList.add(imgMetaDTO);
                    request.getImgBatchUploadServiceRequest().getRequestBody().setImgList(tarList);
                    //  传入图片上传函数
                    imageResult = claimMediaUploadUtil.imgBatchUpload(request, request.getInforSupplementServiceRequest().getBody().getRegistNo());

                    ImgNode imgNode = imageResult.getImgNodes().get(0);
                    docList.add(DocResultDTO.builder()
                            .docId(imgNode.getFileId())
                            .docName(imgNode.getFileName())
                            .docUrl(imgNode.getImgUrl()).build());
                }else {
                    log.error("理赔没找到影像映射类型，文件名:"+collectInfoDTO.getSectionName());
                }
            }
        }
        // Set even when the list is empty, so size 0 means no document was uploaded.
        standerResponse.getInforSupplementServiceResponse().getBody().setDocList(docList);
        standerResponse.getInforSupplementServiceResponse().getBody().setSize(docList.size());
    }


    /**
     * 保存理赔资料补充记录
     *
     * @param request
     */
    private void saveInfoLog(StanderRequest request) {
        InforSupplementRequestDTO dto = request.getInforSupplementServiceRequest().getBody();

        for (CollectInfoDTO collectInfoDTO : dto.getCollectInfoList()) {
            ApisBusiInforSuppleLog apisBusiInforSuppleLog = new ApisBusiInforSuppleLog();

            apisBusiInforSuppleLog.setRegistNo(dto.getRegistNo());
            apisBusiInforSuppleLog.setSdType(collectInfoDTO.getDocCode());

            // 影像类型转换
            String defaultClaimCode = "99930";
            String defaultImageCode = "999";
            String code = collectInfoDTO.getDocCode().equals(defaultClaimCode) ? defaultImageCode : collectInfoDTO.getDocCode();
            String codeName = docCodeAndName.getDocMap().get(String.valueOf(Integer.parseInt(code)));

            apisBusiInforSuppleLog.setImgType(code);
            apisBusiInforSuppleLog.setImgTypeDesc(codeName);
            apisBusiInforSuppleLog.setClaimType(collectInfoDTO.getDocCode());

            // 推送状态初始为-1
            apisBusiInforSuppleLog.setPushStatus(-1);
            apisBusiInforSuppleLog.setPushTime(LocalDateTime.now());
            apisBusiInforSuppleLog.setFileName(collectInfoDTO.getSectionName());

            // Each row is saved with its own call, so a failure partway through leaves the earlier
            // rows stored.
            apisBusiInforSuppleLogService.save(apisBusiInforSuppleLog);
        }
    }

    /**
     * 检查响应报文是否成功
     *
     * @param standerResponse
     * @return
     */
    private boolean checkResponseHeadSuccess(StanderResponse standerResponse) {
        if (standerResponse.getInforSupplementServiceResponse() != null && standerResponse.getInforSupplementServiceResponse().getHead() != null && String.valueOf(1).equals(standerResponse.getInforSupplementServiceResponse().getHead().getResponseCode())) {
            return true;
        }
        return false;
    }
    /**
     * Returns the response unchanged, because the reply checks for this handler run in execute.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        return response;
    }

    /**
     * 用户是否具有补偿权限
     * @param user
     * @return 有权限返回true, 否则返回false
     */
    private boolean isCompensatable(String user) {
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code", "open_step");
        queryWrapper.eq("user_code", user);
        queryWrapper.like("config_value", "compensate");
        List<ApisChannelConfigs> list = apisChannelConfigsService.list(queryWrapper);
        if (ObjectUtil.isNotEmpty(list)){
            return true;
        }
        return  false;
    }

}
