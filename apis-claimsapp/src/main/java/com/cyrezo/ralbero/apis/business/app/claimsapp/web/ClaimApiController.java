/*
 * Exposes the claim HTTP endpoints, each of which hands a StanderRequest to
 * ApisBusinessService.execute under a fixed operation key and wraps the outcome in a WebResponse.
 * Registration works differently. It first looks up a stored ApisBusiRequestRegist by the request
 * head's transID, and on a hit it answers from that record without calling the service. In each of
 * its branches it also deletes a Redis key built from the head's user and transID; the
 * generic-exception branch does this only when the head is present. A business exception becomes a
 * failure that carries its own code and message. Methods that also catch other exceptions return
 * ERR_C10006 instead. The questionnaire endpoint adds a fresh random id to its failure result.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.web;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.CommonResponseHead;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimRegistResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimRegistResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 理赔报案controller
 */
@RestController
public class ClaimApiController {

    /**
     * Used by the generic-exception branches, and in ylFpDiscernDataFeedBack also for business
     * exceptions.
     */
    private static final Logger logger = LoggerFactory.getLogger(ClaimApiController.class);
    /**
     * Dispatcher for every endpoint in this class except the duplicate branch of claimRegist; each
     * call passes a string key naming the operation, such as "claimRegist".
     */
    @Autowired
    ApisBusinessService apisBusinessService;
    /**
     * Raw template used only to delete the per-request key formed from user and transID once
     * registration has been handled.
     */
    @Autowired
    RedisTemplate redisTemplate;
    /**
     * Looks up earlier registrations by request id, so a resubmitted transID is detected before
     * any processing.
     */
    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    /**
     * 理赔报案
     *
     * @param request
     * @return
     */
    @RequestMapping("/claim/claimRegist")
    public WebResponse claimRegist(@RequestBody StanderRequest request) {
        // 返回参数
        StanderResponse resp = null;
        // Everything below reads request.getClaimRegistRequest().getHead(); if that chain is null,
        // the NullPointerException lands in the generic catch, which then skips the Redis delete.
        try {

            //判断提交的报案流水号有无重复
            ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRequestId(request.getClaimRegistRequest().getHead().getTransID());
            // A non-empty result means this transID was registered before, so the stored registNo
            // is returned and the business service is not called again; for example, resubmitting
            // transID T001 yields the registNo saved for T001.
            if (ObjectUtil.isNotEmpty(apisBusiRequestRegist)) {
                CommonResponseHead head = CommonResponseHead.builder().build();
                // Copies the matching properties from the request head so the reply echoes the
                // caller's identifiers; the three setters that follow run after the copy and so
                // replace any same-named values taken from the request.
                BeanUtil.copyProperties(request.getClaimRegistRequest().getHead(), head);
                // The head gets response code "1" plus the ERR_C10002 key and value.
                head.setResponseCode("1");
                head.setErrorCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
                head.setErrorMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());

                // Only registNo is filled in the body, and it is taken from the stored record, not
                // from the request.
                ClaimRegistResponseDTO claimRegistResponseDTO = ClaimRegistResponseDTO.builder().registNo(apisBusiRequestRegist.getRegistNo()).build();

                // 封装返回参数
                resp = StanderResponse.builder().claimRegistResponse(ClaimRegistResponse.builder().head(head).body(claimRegistResponseDTO).build()).build();
            } else {
                // For a new transID the registration goes through the shared service under the
                // "claimRegist" key; an ApisBusinessException from it is mapped to a failure
                // below.
                resp = apisBusinessService.execute("claimRegist", request);
            }

            // 删除用户绑定redis
            redisTemplate.delete(request.getClaimRegistRequest().getHead().getUser() + request.getClaimRegistRequest().getHead().getTransID());
            // 成功直接返回
            return WebResponse.builder()
                    .success(true)
                    .result(resp)
                    .message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        } catch (ApisBusinessException e) {
            // 删除用户绑定redis
            redisTemplate.delete(request.getClaimRegistRequest().getHead().getUser() + request.getClaimRegistRequest().getHead().getTransID());

            // 失败返回
            return WebResponse.builder()
                    .success(false)
                    .result(null)
                    .message(e.getMessage())
                    .code(e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        } catch (Exception e) {
            // Like the other branches, this one guards against a missing header. When the header is
            // null, businessKey and bussinessType fall back to "".
            logger.error("报案接口系统异常：{}", e);
            // 删除用户绑定redis
            if (request.getClaimRegistRequest() != null && request.getClaimRegistRequest().getHead() != null) {
                // The Redis key is the user string concatenated with transID, with no separator,
                // so user u1 and transID T001 give the key u1T001; this is the same key that the
                // other two branches delete.
                redisTemplate.delete(request.getClaimRegistRequest().getHead().getUser() + request.getClaimRegistRequest().getHead().getTransID());
            }
            // 失败返回
            return WebResponse.builder()
                    .success(false)
                    .result(null)
                    .message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }

    /**
     * 领款人信息接入
     *
     * @param request
     * @return
     */
    @RequestMapping("/claim/payeeInfoReceive")
    public WebResponse payeeInfoReceive(@RequestBody StanderRequest request) {
        // Every branch falls back to empty keys when request.getHeader() is missing.
        StanderResponse resp = null;
        // The call passes straight through to the service under "payeeInfoReceive"; the success
        // wrapper carries the service result with the ERR_C10002 code and message.
        try {
            resp = apisBusinessService.execute("payeeInfoReceive", request);
            // 成功直接返回
            return WebResponse.builder()
                    .success(true)
                    .result(resp)
                    .message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        } catch (ApisBusinessException e) {
            // 失败返回
            return WebResponse.builder()
                    .success(false)
                    .result(null)
                    .message(e.getMessage())
                    .code(e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        } catch (Exception e) {
            // Non-business exceptions are logged here, and the caller receives only the ERR_C10006
            // code and message, not the exception text.
            logger.error("领款人信息接收异常：{}", e);
            // 失败返回
            return WebResponse.builder()
                    .success(false)
                    .result(null)
                    .message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }

    /**
     * 理赔信息补充接口
     *
     * @param request
     * @return
     */
    @RequestMapping("/claim/informationComplement")
    public WebResponse claimInformationComplement(@RequestBody StanderRequest request) {
        StanderResponse resp = null;
        // Only ApisBusinessException is caught here, so any other runtime exception leaves the
        // method and is handled by Spring's error handling.
        try {
            // The success wrapper sets no businessKey or bussinessType, while the failure wrapper
            // below echoes both from the request header.
            resp = apisBusinessService.execute("informationComplement", request);
            // 成功直接返回
            return WebResponse.builder()
                    .success(true)
                    .result(resp)
                    .message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey())
                    .build();
        } catch (ApisBusinessException e) {
            // 失败返回
            return WebResponse.builder()
                    .success(false)
                    .result(null)
                    .message(e.getMessage())
                    .code(e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }


    /**
     * 理赔立案接收接口
     *
     * @param request
     * @return
     */
    @RequestMapping("/claim/adjustingSyn")
    public WebResponse adjustingSyn(@RequestBody StanderRequest request) {
        StanderResponse resp = null;
        // Same shape as claimInformationComplement: only business failures are wrapped, other
        // exceptions propagate, and only failures echo the header keys.
        try {
            resp = apisBusinessService.execute("adjustingSyn", request);
            // 成功直接返回
            return WebResponse.builder()
                    .success(true)
                    .result(resp)
                    .message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey())
                    .build();
        } catch (ApisBusinessException e) {
            // 失败返回
            return WebResponse.builder()
                    .success(false)
                    .result(null)
                    .message(e.getMessage())
                    .code(e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }


    /**
     * 案件录入接口
     *
     * @param request
     * @return
     */
    @RequestMapping("/claim/caseBarCode")
    public WebResponse caseBarCode(@RequestBody StanderRequest request) {
        StanderResponse resp = null;
        // Same shape as claimInformationComplement, under the "caseBarCode" key.
        try {
            resp = apisBusinessService.execute("caseBarCode", request);
            // 成功直接返回
            return WebResponse.builder()
                    .success(true)
                    .result(resp)
                    .message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey())
                    .build();
        } catch (ApisBusinessException e) {
            // 失败返回
            return WebResponse.builder()
                    .success(false)
                    .result(null)
                    .message(e.getMessage())
                    .code(e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }

    /**
     * 医疗发票识别数据反馈接口
     *
     * @param request
     * @return
     */
    @RequestMapping("/claim/ylFpDiscernDataFeedBack")
    public WebResponse ylFpDiscernDataFeedBack(@RequestBody StanderRequest request) {
        StanderResponse resp = null;
        try {
            // Every branch tolerates a null header.
            resp = apisBusinessService.execute("ylFpDiscernDataFeedBack", request);
            // 成功直接返回
            return WebResponse.builder()
                    .success(true)
                    .result(resp)
                    .message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }  catch (ApisBusinessException e) {
            // Unlike the other endpoints here, business exceptions are also logged at error level
            // before being wrapped with their own code and message.
            logger.error("医疗发票识别数据反馈接口异常：{}", e);
            // 失败返回
            return WebResponse.builder()
                    .success(false)
                    .result(null)
                    .message(e.getMessage())
                    .code(e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }catch (Exception e) {
            // Any other exception is reported as ERR_C10006, with the header keys still echoed.
            logger.error("医疗发票识别数据反馈接口异常：{}", e);
            // 失败返回
            return WebResponse.builder()
                    .success(false)
                    .result(null)
                    .message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }

    /**
     * 京东健康问卷同步数据接口
     *
     * @param request
     * @return
     */
    @RequestMapping("/claim/jdhQuestionnaire")
    public WebResponse jdhQuestionnaire(@RequestBody StanderRequest request) {
        StanderResponse resp = null;
        try {
            // Success carries the service result but no header keys.
            resp = apisBusinessService.execute("jdhQuestionnaire", request);
            // 成功直接返回
            return WebResponse.builder()
                    .success(true)
                    .result(resp)
                    .message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey())
                    .build();
        } catch (ApisBusinessException e) {
            // The failure result gets a fresh 32-character hex id: the 36-character text of a
            // random UUID with its four hyphens removed.
            String uid = UUID.randomUUID().toString().replaceAll("-", "");
            // The id is logged at warn level, so the value returned to the caller can be found in
            // the logs.
            logger.warn("京东健康UUID为异常:{}", uid);
            // The id goes into the result's header businessKey, while the wrapper's own
            // businessKey still comes from the request header, so a failure carries both values.
            resp = StanderResponse.builder()
                    .header(StanderHeader.builder().businessKey(uid).build())
                    .build();
            // 失败返回
            return WebResponse.builder()
                    .success(false)
                    .result(resp)
                    .message(e.getMessage())
                    .code(e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        } catch (Exception e) {
            // Uses the same id generation as the business branch, but here the code becomes
            // ERR_C10006.
            String uid = UUID.randomUUID().toString().replaceAll("-", "");
            logger.warn("京东健康UUID为异常:{}", uid);
            resp = StanderResponse.builder()
                    .header(StanderHeader.builder().businessKey(uid).build())
                    .build();
            // The exception itself is logged after the generated id.
            logger.error("京东健康同步问诊单接口异常：{}", e);
            // 失败返回
            return WebResponse.builder()
                    .success(false)
                    .result(resp)
                    .message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }
}
