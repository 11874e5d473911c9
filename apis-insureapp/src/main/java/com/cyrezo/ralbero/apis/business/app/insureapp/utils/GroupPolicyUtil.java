/*
 * Uploads a group plan's insured list to the image service as a Base64 text file and, when the
 * upload returns at least one image node, sends a receive-notice request to the core insurance API
 * with the stored file's name and URL. groupPolicyIssue reads the proposal number from the
 * policy-list query response already held in the StanderResponse. It reads the request head, issue
 * flag and order number from the quote-price request inside the StanderRequest, so both must be
 * filled before the call. Before the notice is sent, insertReqMsg saves the notice body as a log
 * record; if saving fails it throws ApisBusinessException and the notice is never sent.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GroupPlanReqDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ReceiveNoticeRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ReceiveNoticeRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GroupPolicyUtil {
    private static final Logger log = LoggerFactory.getLogger(GroupPolicyUtil.class);

    @Autowired
    MediaUploadUtil mediaUploadUtil;

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    private ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    /**
     * Builds the upload from groupPlanReqDTO, then builds the notice from the upload result. The
     * upload request is written into the passed StanderRequest, so the caller's request object is
     * changed.
     */
    public void groupPolicyIssue(StanderRequest request, GroupPlanReqDTO groupPlanReqDTO, StanderResponse response, String businessNo) throws ApisBusinessException {
        //被保险人清单上传
        ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
        ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = new ImgBatchUploadServiceRequest();
        // The proposal number is the link number and the stem of the file name, so proposal "P123"
        // gives the file "P123insured" with extension "txt".
        imgBatchUploadRequestDTO.setLinkNo(response.getPolicyListQueryResponse().getResponseBody().getMain().getProposalNo());
        List<ImgMetaDTO> imgMetaDTOS = new ArrayList<>();
        ImgMetaDTO imgMetaDTO = new ImgMetaDTO();
        imgMetaDTO.setFileName(imgBatchUploadRequestDTO.getLinkNo() + "insured");
        imgMetaDTO.setExtendName("txt");
        // The whole GroupPlanReqDTO is serialized to JSON, not just its insured entries, and then
        // Base64-encoded from UTF-8 bytes.
        String insuredStr = JSONObject.toJSONString(groupPlanReqDTO);
        String insuredBase64 = getFileBase64(insuredStr);
        imgMetaDTO.setFileContentWithBase64Encode(insuredBase64);
        imgMetaDTOS.add(imgMetaDTO);
        imgBatchUploadRequestDTO.setImgList(imgMetaDTOS);
        imgBatchUploadServiceRequest.setRequestBody(imgBatchUploadRequestDTO);
        imgBatchUploadServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        // mediaUploadUtil.imgBatchUpload takes the whole StanderRequest, so the upload request has
        // to be placed on it first.
        request.setImgBatchUploadServiceRequest(imgBatchUploadServiceRequest);
        ClaimMediaCommitResult claimMediaCommitResult = mediaUploadUtil.imgBatchUpload(request);
        //收到通知

        if (claimMediaCommitResult != null && claimMediaCommitResult.getImgNodes() != null && claimMediaCommitResult.getImgNodes().size() > 0) {
            ReceiveNoticeRequest receiveNoticeRequest = ReceiveNoticeRequest.builder()
                    .requestHead(request.getQuotePriceServiceRequest().getRequestHead())
                    .build();
            ReceiveNoticeRequestDTO receiveNoticeRequestDTO = ReceiveNoticeRequestDTO.builder().build();
            receiveNoticeRequest.setRequestBody(receiveNoticeRequestDTO);
            receiveNoticeRequestDTO.setProposalNo(response.getPolicyListQueryResponse().getResponseBody().getMain().getProposalNo());
            // Only one file was uploaded, so only the first image node's name and URL are passed
            // on.
            receiveNoticeRequestDTO.setFileName(claimMediaCommitResult.getImgNodes().get(0).getFileName());
            receiveNoticeRequestDTO.setFileAddress(claimMediaCommitResult.getImgNodes().get(0).getImgUrl());
            MainDTO requestMainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            // An issue flag of exactly "Y" gives autoSubmit "1"; any other value, including null,
            // gives "2".
            if ("Y".equals(requestMainDTO.getIssueFlag())) {
                receiveNoticeRequestDTO.setAutoSubmit("1");
            } else {
                receiveNoticeRequestDTO.setAutoSubmit("2");
            }
            receiveNoticeRequestDTO.setPaymentFlag("1");
            // The log entry below stands under the proposal number: the pre-assigned policy number
            // keeps only the quote request (log type "1") that the activation reads.
            receiveNoticeRequestDTO.setPreBusinessNo(businessNo);
            receiveNoticeRequestDTO.setUnderWriteType("EX");
            receiveNoticeRequestDTO.setBatch("1");
            //报文记录
            insertReqMsg(request, request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo(), JSON.toJSONString(receiveNoticeRequestDTO), receiveNoticeRequestDTO.getProposalNo(), "1");
            //接口调用
            coreInsureApi.receiveNotice(receiveNoticeRequest);
        } else {
            log.error("被保险人清单上传失败!");
        }
    }

    /**
     * 字符串转换成base64字符串
     */
    public static String getFileBase64(String imgFile) {
        // The bytes are taken as UTF-8, so the Base64 output for non-ASCII text does not depend
        // on the JVM's default encoding. A null input throws.
        Base64 base64 = new Base64();
        return base64.encodeAsString(imgFile.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 记录请求报文日志
     *
     * @param request
     * @param orderNo
     * @param json
     * @param policyNo
     * @param logType  报文类型
     */
    public void insertReqMsg(StanderRequest request, String orderNo, String json, String policyNo, String logType) throws ApisBusinessException {
        // Any exception, including a null header on the request, is logged with the policy number
        // and rethrown as ApisBusinessException with code ERR_C10006. The apiCode is always
        // "receiveNotice", whatever logType is passed.
        try {
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode("receiveNotice");
            apisBusiReqmsgLog.setPolicyNo(policyNo);
            apisBusiReqmsgLog.setLogContent(json);
            apisBusiReqmsgLog.setOrderNo(orderNo);
            apisBusiReqmsgLog.setLogType(logType);
            apisBusiReqmsgLog.setCreator(request.getHeader().getUserCode());
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
        } catch (Exception e) {
            log.error("记录出单报文时出错，保单号：{}", policyNo, e);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }
}
