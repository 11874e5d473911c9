/*
 * Prepares supplementary claim documents and submits them to the core supplement call.
 * dataCompletion requires a registration number, defaults the response time to now and fixes the
 * source to "2". It also maps each collected item's section type to a document code through the
 * channel-code table under "sdClaimMediatype", with "999"/"99930" as fallbacks. execute calls the
 * core and, only when the response code is "1", writes one log row per item. It then attaches an
 * empty batch upload request and triggers the media upload sync. beforeReturn passes the response
 * through unchanged.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.ClaimMediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.SDCollectInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.SDInforSupplementRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiInforSuppleLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiInforSuppleLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.coreapi.claims.CoreSDClaimApi;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 理算资料信息补充接口  入参处理类
 */
@Service
public class SDInformationSupplementHandler implements BusinessHandler {

    private static Logger log = LoggerFactory.getLogger(SDInformationSupplementHandler.class);

    @Autowired
    CoreSDClaimApi coreSdClaimApi;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    @Autowired
    ClaimMediaUploadUtil claimMediaUploadUtil;

    @Autowired
    ApisChannelCodeMapper apisChannelCodeMapper;

    @Autowired
    ApisBusiInforSuppleLogService apisBusiInforSuppleLogService;


    /**
     * Document code used whenever the image code is the fallback value below.
     */
    private static String defaultClaimCode = "99930";

    /**
     * Image code used when the channel-code lookup for a section type returns nothing.
     */
    private static String defaultImageCode = "999";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {

        SDInforSupplementRequestDTO sdInforSupplementRequestDTO = request.getSdInforSupplementServiceRequest().getBody();

        //判空
        verifyNotNull(request);

        //响应时间为空时取当前系统时间
        if (ObjectUtil.isEmpty(sdInforSupplementRequestDTO.getSupRespTime())) {
            // ObjectUtil.isEmpty treats null as empty, so only an absent time is replaced, and it
            // is replaced with the current system time.
            sdInforSupplementRequestDTO.setSupRespTime(new Date());
        }

        //操作端固定为 2
        sdInforSupplementRequestDTO.setSource("2");

        // Each item is changed in place, so the request returned from this method carries the
        // mapped codes and names.
        for (SDCollectInfoDTO sdCollectInfoDTO : sdInforSupplementRequestDTO.getCollectInfoList()) {

            //获取单证类型code

            String value = apisChannelCodeMapper.getValue("sdClaimMediatype", sdCollectInfoDTO.getSectionType());
            // StringUtils.isEmpty covers both null and "", so an unknown section type falls back
            // to "999" and logs the registration number.
            if (StringUtils.isEmpty(value)) {
                value = defaultImageCode;
                log.warn("为匹配到对应单证默认为其他，报案号为:{}", sdInforSupplementRequestDTO.getRegistNo());
            }
            // Example: a lookup returning "12" gives doc code "12", while no match, or a mapped
            // value of "999", gives doc code "99930".
            sdCollectInfoDTO.setDocCode(value.equals(defaultImageCode) ? defaultClaimCode : value);
            sdCollectInfoDTO.setPicCount("1");
            // The ".jpg" suffix is appended unconditionally, so a section name "a1" becomes
            // "a1.jpg".
            sdCollectInfoDTO.setSectionName(sdCollectInfoDTO.getSectionName() + ".jpg");
            // The default name is applied only to fallback items that arrived without a name;
            // named items keep their own.
            if (ObjectUtil.isEmpty(sdCollectInfoDTO.getDocName()) && sdCollectInfoDTO.getDocCode().equals(defaultClaimCode)) {
                sdCollectInfoDTO.setDocName("其他");
            }
        }

        return request;
    }

    /**
     * 验证请求参数是否为空
     *
     * @param request
     * @throws ApisDataCompletionException
     */
    private void verifyNotNull(StanderRequest request) throws ApisDataCompletionException {
        // Only the registration number is checked here; the body itself is read without a guard.
        SDInforSupplementRequestDTO dto = request.getSdInforSupplementServiceRequest().getBody();

        //验证报文中 报案号 不为空
        if (ObjectUtil.isEmpty(dto.getRegistNo())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode()).message("报案号" + ErrorCode.NOT_NULL.getMessage()).build();
        }

    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The timer surrounds only the core call, so the logged time excludes logging and
        // uploading.
        TimeInterval timer = DateUtil.timer();
        StanderResponse standerResponse = coreSdClaimApi.infoSupplement(request);
        log.warn("理算资料信息补充接口，用时 :{}",  timer.intervalRestart());
        // A failed or malformed core response is reported with the generic interaction error, and
        // the core's own error code is not passed on. No log rows are written and no upload
        // starts.
        if (!checkResponseHeadSuccess(standerResponse)) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.INTERACTION_ERR0R.getCode()).message(ErrorCode.INTERACTION_ERR0R.getMessage()).build();
        }
        // Log rows are written after core success and before the upload, so they exist even if the
        // upload step throws.
        saveInfoLog(request);
        //图片同步上传接口
        ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = ImgBatchUploadServiceRequest.builder().build();
        ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = ImgBatchUploadRequestDTO.builder().build();
        imgBatchUploadServiceRequest.setRequestBody(imgBatchUploadRequestDTO);
        request.setImgBatchUploadServiceRequest(imgBatchUploadServiceRequest);
        claimMediaUploadUtil.syncUploadGuaranteeMaterial(request);
        return standerResponse;
    }

    /**
     * 保存日志
     *
     * @param request
     */
    private void saveInfoLog(StanderRequest request) {
        SDInforSupplementRequestDTO dto = request.getSdInforSupplementServiceRequest().getBody();
        // Writes one log row per collected item, all sharing the request's registration number.
        for (SDCollectInfoDTO sdCollectInfoDTO : dto.getCollectInfoList()) {
            ApisBusiInforSuppleLog apisBusiInforSuppleLog = new ApisBusiInforSuppleLog();
            apisBusiInforSuppleLog.setRegistNo(dto.getRegistNo());
            apisBusiInforSuppleLog.setFileName(sdCollectInfoDTO.getSectionName());
            apisBusiInforSuppleLog.setSdType(sdCollectInfoDTO.getSectionType());
            // The lookup uses the raw section type again rather than the doc code. As a result,
            // imgType can hold "999" while claimType holds "99930".
            String value = apisChannelCodeMapper.getValue("sdClaimMediatype", sdCollectInfoDTO.getSectionType());
            if (StringUtils.isEmpty(value)) {
                value = defaultImageCode;
            }
            log.warn("测试推送单证类型打印，水滴code为:{}", sdCollectInfoDTO.getSectionType());
            // A second query fetches the channel-code row matching the resolved value, only to
            // read its description.
            QueryWrapper<ApisChannelCode> qw = new QueryWrapper<>();
            qw.eq("code", "sdClaimMediatype");
            qw.eq("value", value);
            List<ApisChannelCode> apisBusiInforSuppleLogList = apisChannelCodeMapper.selectList(qw);
            // When several rows match, the first one's description is used; when none match,
            // imgTypeDesc stays unset.
            if (apisBusiInforSuppleLogList.size() > 0) {
                String valueDesc = apisBusiInforSuppleLogList.get(0).getValueDesc();
                apisBusiInforSuppleLog.setImgTypeDesc(valueDesc);
            }
            apisBusiInforSuppleLog.setImgType(value);
            apisBusiInforSuppleLog.setClaimType(sdCollectInfoDTO.getDocCode());
            //初始状态-1
            apisBusiInforSuppleLog.setPushStatus(-1);
            apisBusiInforSuppleLog.setPushTime(LocalDateTime.now());
            apisBusiInforSuppleLogService.save(apisBusiInforSuppleLog);
        }

    }

    /**
     * Returns true only when the service response and its head are present and the response code
     * equals "1"; a null anywhere gives false.
     */
    private boolean checkResponseHeadSuccess(StanderResponse standerResponse) {
        //响应体 与 响应头 不能为空
        //返回1：成功。
        if (standerResponse.getSdInforSupplementServiceResponse() != null &&
                standerResponse.getSdInforSupplementServiceResponse().getHead() != null &&
                String.valueOf(1).equals(standerResponse.getSdInforSupplementServiceResponse().getHead().getResponseCode()
                )) {
            return true;
        }
        return false;
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {

        // No post-processing is done here; the core response was already checked in execute.
        return response;
    }
}
