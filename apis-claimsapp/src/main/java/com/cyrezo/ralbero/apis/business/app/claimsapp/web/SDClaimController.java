/*
 * Serves the SD claim endpoints: claim opening, case cancellation, case supplement, adjustment
 * sync, information complement, survey start and policy item query. Each handler passes the whole
 * StanderRequest to ApisBusinessService.execute under a flow name and checks the returned response
 * head. It wraps the outcome in a WebResponse whose code, message and success start as failure and
 * flip only on success. ApisBusinessException yields an error head with the exception's code and
 * message, and other exceptions yield a fixed code. Claim opening short-circuits repeats through a
 * stored record keyed on the business number, and caseSupply and adjustingSyn can reshape the
 * request and delegate to caseCancel.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.web;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.SDRegistDataCompletion;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.SDInforSupplementServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimCaseCancelServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimOpenBillRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.response.SDClaimOpenBillServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 【水滴】理赔接口控制器
 */

@RestController
public class SDClaimController {

    private Logger log = LoggerFactory.getLogger(SDClaimController.class);

    /**
     * Runs the named business flows. Every handler calls execute with a flow name string and the
     * StanderRequest, and the returned StanderResponse carries the reply in one of its typed
     * response slots.
     */
    @Autowired
    ApisBusinessService apisBusinessService;

    /**
     * Used in this controller only for unLock, which receives string keys built by concatenating
     * request fields; claimOpenBill, caseCancel and caseSupply call it after the flow call and
     * again in each catch block.
     */
    @Autowired
    SDRegistDataCompletion sdRegistDataCompletion;
    /**
     * Looks up and stores request-registration records. Only claimOpenBill uses it: it reads by
     * the request business number before running the flow and writes a record after a successful
     * run.
     */
    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    /**
     * Opens a claim. The open-bill head and body are read before the try block, so the request
     * must carry sdClaimOpenBillServiceRequest. Order: duplicate lookup by reqPartyBizNo, then the
     * "sdClaimOpenBill" flow, then persisting the new registration number on success, then unLock
     * on two keys.
     */
    @RequestMapping("/claim/sdRegist")
    public WebResponse claimOpenBill(@RequestBody StanderRequest request, HttpServletRequest httpServletRequest){
        // Failure defaults. Only the duplicate branch and the success check below overwrite them,
        // so both catch blocks return code "0" and message "失败".
        String code = "0";
        String message = "失败";
        boolean success = false;
        // Start time for the total-duration log at the end, kept apart from the per-step timer.
        Date date = new Date();
        StanderResponse resp = null;
        // reqPartyBizNo from this head is the key for the duplicate lookup and for the record
        // saved after success, and it is also part of the first unLock key.
        SDRequestHeadDTO requestHead = request.getSdClaimOpenBillServiceRequest().getHead();
        SDClaimOpenBillRequestDTO requestBody = request.getSdClaimOpenBillServiceRequest().getBody();

        try {
            // Hutool's intervalRestart returns the milliseconds since the last restart and then
            // restarts the timer, so each warn log below reports only the step just finished.
            TimeInterval timer = DateUtil.timer();

            //根据请求流水号，校验是否是重复的请求。
            ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRequestId(requestHead.getReqPartyBizNo());
            // A repeat counts only when a record exists and already holds a registration number. A
            // record found without one falls through, and the flow runs again.
            if(ObjectUtil.isNotEmpty(apisBusiRequestRegist) && ObjectUtil.isNotEmpty(apisBusiRequestRegist.getRegistNo())){
                //如果重复，则生成返回结果，不再次发起理赔开案
                StanderResponse duplicateResponse = StanderResponse.builder()
                        .header(request.getHeader())
                        .sdClaimOpenBillServiceResponse(
                                SDClaimOpenBillServiceResponse.builder()
                                        .head(ResponseHeadDTO.builder()
                                                .responseCode("1")
                                                .transTime(new Date())
                                                .transType(requestHead.getTransType())
                                                .transID(requestHead.getTransID())
                                                .build())
                                        .body(ClaimOpenBillServiceResponseDTO.builder()
                                                .registNo(apisBusiRequestRegist.getRegistNo())
                                                .insCompanyId("ALCX20210205")
                                                .policyNo(apisBusiRequestRegist.getPolicyNo())
                                                .insuredCardNo(requestBody.getIdentifyNo())
                                                .insuredName(requestBody.getDamagePersonName()).build()
                                        ).build()
                        ).build();
                // The reply built above reports responseCode "1", takes registNo and policyNo from
                // the stored record, copies the insured card number and name from the current
                // body, and uses a fixed company id literal. It is returned as a success without
                // calling the flow.
                code = "1";
                message = "成功";
                success = true;
                return WebResponse.builder()
                        .success(success)
                        .result(duplicateResponse)
                        .message(message)
                        .code(code)
                        .build();
            }
            // Logs how long the duplicate lookup took.
            log.warn("开案，检查请求流水，用时 :{}",timer.intervalRestart());
            // An ApisBusinessException from the flow keeps its own code in the reply, and any
            // other exception maps to ERR_C10006.
            resp = this.apisBusinessService.execute("sdClaimOpenBill", request);
            log.warn("开案，执行流程，用时 :{}",timer.intervalRestart());
            // The response and its open-bill slot are dereferenced without a null check, so a flow
            // returning neither ends in the generic catch with the ERR_C10006 head.
            ResponseHeadDTO responseHead = resp.getSdClaimOpenBillServiceResponse().getHead();
            // Success needs all three: a head, an empty error code and responseCode exactly "1".
            // For example, responseCode "1" with errorCode "E1" stays a failure, and the flow's
            // response is still returned as the result.
            if(ObjectUtil.isNotEmpty(responseHead) && ObjectUtil.isEmpty(responseHead.getErrorCode()) && "1".equals(responseHead.getResponseCode())){
                code = "1";
                message = "成功";
                success = true;

                //请求成功，则保存请求流水号和报案号
                apisBusiRequestRegist = new ApisBusiRequestRegist();
                apisBusiRequestRegist.setRequestId(requestHead.getReqPartyBizNo());
                apisBusiRequestRegist.setPolicyNo(requestBody.getPolicyNo());
                apisBusiRequestRegist.setChannelType(requestBody.getReportType());
                apisBusiRequestRegist.setDamageResult(requestBody.getDamageResult());
                apisBusiRequestRegist.setCurrency(requestBody.getCurrency());
                apisBusiRequestRegist.setUserCode(request.getHeader().getUserCode());
                apisBusiRequestRegist.setChannelCode(requestBody.getReportChannel());
                apisBusiRequestRegist.setDamageTime(requestBody.getDamageTime());
                // The record is saved only when there is a request id to key it on and a response
                // body to supply registNo.
                if(ObjectUtil.isNotEmpty(apisBusiRequestRegist.getRequestId())
                        &&ObjectUtil.isNotEmpty(resp.getSdClaimOpenBillServiceResponse())
                        &&ObjectUtil.isNotEmpty(resp.getSdClaimOpenBillServiceResponse().getBody())){
                    apisBusiRequestRegist.setRegistNo(resp.getSdClaimOpenBillServiceResponse().getBody().getRegistNo());
                    // Once saved, a later request with the same reqPartyBizNo takes the duplicate
                    // branch and gets this registNo back.
                    apisBusiRequestRegistService.addRequestRegistNo(apisBusiRequestRegist);
                }
                // Logs the save duration; this line runs only inside the success branch.
                log.warn("开案，保存流水，用时 :{}",timer.intervalRestart());
            }
            // Two keys go to unLock. The first is userCode plus reqPartyBizNo: "U1" and "B9" give
            // "U1B9". The second is policyNo, identifyNo, damageTime in epoch milliseconds and
            // damageResult: "P1", "I2", 1000 and "R" give "P1I21000R". damageTime must be set,
            // because getTime() is called on it here and in both catch blocks.
            sdRegistDataCompletion.unLock(request.getHeader().getUserCode()+requestHead.getReqPartyBizNo());
            sdRegistDataCompletion.unLock(request.getSdClaimOpenBillServiceRequest().getBody().getPolicyNo()
                    +request.getSdClaimOpenBillServiceRequest().getBody().getIdentifyNo()
                    +request.getSdClaimOpenBillServiceRequest().getBody().getDamageTime().getTime()
                    +request.getSdClaimOpenBillServiceRequest().getBody().getDamageResult());
        } catch (ApisBusinessException e) {
            // Same two keys as the normal path, so unLock gets identical strings whether the flow
            // returns or throws a business exception.
            sdRegistDataCompletion.unLock(request.getHeader().getUserCode()+requestHead.getReqPartyBizNo());
            sdRegistDataCompletion.unLock(request.getSdClaimOpenBillServiceRequest().getBody().getPolicyNo()
                    +request.getSdClaimOpenBillServiceRequest().getBody().getIdentifyNo()
                    +request.getSdClaimOpenBillServiceRequest().getBody().getDamageTime().getTime()
                    +request.getSdClaimOpenBillServiceRequest().getBody().getDamageResult());
            log.error("水滴理赔开案异常：{}",e);
            success = false;
            // A fresh response replaces whatever the flow returned. Its head echoes the request
            // transID and carries the exception's code and message but no responseCode, and the
            // request header is copied across.
            resp = new StanderResponse();

            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode(e.getErrorCode())
                    .errorMessage(e.getMessage())
                    .build();
            resp.setHeader(request.getHeader());
            resp.setSdClaimOpenBillServiceResponse(SDClaimOpenBillServiceResponse.builder()
                    .head(head)
                    .build());

        }catch (Exception e) {
            // Same keys again for unexpected exceptions, including ones raised while running the
            // flow, reading its response or saving the record.
            sdRegistDataCompletion.unLock(request.getHeader().getUserCode()+requestHead.getReqPartyBizNo());
            sdRegistDataCompletion.unLock(request.getSdClaimOpenBillServiceRequest().getBody().getPolicyNo()
                    +request.getSdClaimOpenBillServiceRequest().getBody().getIdentifyNo()
                    +request.getSdClaimOpenBillServiceRequest().getBody().getDamageTime().getTime()
                    +request.getSdClaimOpenBillServiceRequest().getBody().getDamageResult());
            log.error("水滴开案异常流水号：{}",request.getSdClaimOpenBillServiceRequest().getHead().getTransID());
            log.error("水滴理赔开案系统异常：{}",e);
            resp = new StanderResponse();
            success = false;

            // Non-business failures share the fixed ERR_C10006 key and text instead of exposing
            // the exception message.
            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .errorMessage(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .build();
            resp.setHeader(request.getHeader());
            resp.setSdClaimOpenBillServiceResponse(SDClaimOpenBillServiceResponse.builder()
                    .head(head)
                    .build());
        }
        // Elapsed milliseconds since the method started, logged on the normal path and after
        // either catch; the duplicate branch has already returned before this point.
        log.warn("水滴理赔开案总耗时，用时 :{}",System.currentTimeMillis()-date.getTime());
        // On failure, the result is either the error response built in a catch block or the flow's
        // own response whose head failed the success test.
        return WebResponse.builder()
                .success(success)
                .result(resp)
                .message(message)
                .code(code)
                .build();
    }

    /**
     * Cancels a case through the "sdClaimCaseCancel" flow. caseSupply and adjustingSyn also call
     * it directly after rewriting the request, so it depends only on
     * sdClaimCaseCancelServiceRequest being set; that head is read before the try block.
     */
    @RequestMapping("/claim/sdCaseCancel")
    public WebResponse caseCancel(@RequestBody StanderRequest request, HttpServletRequest httpServletRequest){
        String code = "0";
        String message = "失败";
        boolean success = false;
        Date date = new Date();
        StanderResponse resp = null;
        SDRequestHeadDTO requestHead = request.getSdClaimCaseCancelServiceRequest().getHead();

        try {
            TimeInterval timer = DateUtil.timer();
            resp = this.apisBusinessService.execute("sdClaimCaseCancel", request);
            log.warn("案件注销，执行流程，用时 :{}",timer.intervalRestart());
            // The cancel reply is read from the open-bill response slot and uses the same
            // three-part success test as claim opening.
            ResponseHeadDTO responseHead = resp.getSdClaimOpenBillServiceResponse().getHead();
            if(ObjectUtil.isNotEmpty(responseHead) && ObjectUtil.isEmpty(responseHead.getErrorCode()) && "1".equals(responseHead.getResponseCode())){
                code = "1";
                message = "成功";
                success = true;
            }
            // The single unLock key is userCode, transType and transID concatenated: "U1", "AC006"
            // and "T7" give "U1AC006T7". When caseSupply reroutes here, the transType part is the
            // one it sets.
            sdRegistDataCompletion.unLock(request.getHeader().getUserCode()+requestHead.getTransType()+requestHead.getTransID());
        } catch (ApisBusinessException e) {
            // Same key as the normal path, so business failures pass unLock the identical string.
            sdRegistDataCompletion.unLock(request.getHeader().getUserCode()+requestHead.getTransType()+requestHead.getTransID());
            log.error("水滴理赔案件注销异常：{}",e);
            success = false;
            // Built like claim opening's error reply: transID echoed, exception code and message
            // set, request header copied, and the head placed in the open-bill slot.
            resp = new StanderResponse();
            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode(e.getErrorCode())
                    .errorMessage(e.getMessage())
                    .build();
            resp.setHeader(request.getHeader());
            resp.setSdClaimOpenBillServiceResponse(SDClaimOpenBillServiceResponse.builder()
                    .head(head)
                    .build());

        }catch (Exception e) {
            // Same key again for unexpected exceptions.
            sdRegistDataCompletion.unLock(request.getHeader().getUserCode()+requestHead.getTransType()+requestHead.getTransID());
            log.error("水滴案件注销异常流水号：{}",request.getSdClaimCaseCancelServiceRequest().getHead().getTransID());
            log.error("水滴理赔案件注销系统异常：{}",e);
            resp = new StanderResponse();
            success = false;

            // Unexpected failures get the fixed ERR_C10006 key and text.
            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .errorMessage(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .build();
            resp.setHeader(request.getHeader());
            resp.setSdClaimOpenBillServiceResponse(SDClaimOpenBillServiceResponse.builder()
                    .head(head)
                    .build());
        }
        // Total elapsed milliseconds for the cancel, logged after the normal path and after either
        // catch.
        log.warn("水滴理赔案件注销总耗时，用时 :{}",System.currentTimeMillis()-date.getTime());
        return WebResponse.builder()
                .success(success)
                .result(resp)
                .message(message)
                .code(code)
                .build();
    }

    /**
     * Supplements case data through the "sdClaimCaseSupply" flow. If the supply body carries a
     * non-empty cancelCode, the request is instead rewritten into a cancel request and handled by
     * caseCancel, and that result is returned unchanged.
     */
    @RequestMapping("/claim/sdCaseSupply")
    public WebResponse caseSupply(@RequestBody StanderRequest request, HttpServletRequest httpServletRequest){
        if(ObjectUtil.isNotEmpty(request.getSdClaimCaseSupplyServiceRequest().getBody().getCancelCode())){
            // BeanUtils.copyProperties copies the supply head's readable properties onto
            // same-named writable ones of the new head, so the cancel head keeps transID and the
            // other shared fields.
            SDClaimCaseCancelServiceRequest sdClaimCaseCancelServiceRequest = new SDClaimCaseCancelServiceRequest();
            SDRequestHeadDTO sdRequestHeadDTO = new SDRequestHeadDTO();
            BeanUtils.copyProperties(request.getSdClaimCaseSupplyServiceRequest().getHead(),sdRequestHeadDTO);
            // The fixed transaction type AC006 replaces the copied one and becomes part of
            // caseCancel's unLock key.
            sdRequestHeadDTO.setTransType("AC006");
            sdClaimCaseCancelServiceRequest.setHead(sdRequestHeadDTO);
            // The supply body is handed over as the cancel body, so the cancel flow receives the
            // same cancelCode.
            sdClaimCaseCancelServiceRequest.setBody(request.getSdClaimCaseSupplyServiceRequest().getBody());
            // The incoming request object is changed in place, because caseCancel reads its
            // sub-request from the StanderRequest it receives.
            request.setSdClaimCaseCancelServiceRequest(sdClaimCaseCancelServiceRequest);
            return caseCancel(request,httpServletRequest);
        }
        // The non-cancel path mirrors caseCancel: failure defaults, a head read before the try,
        // the success test on the open-bill slot, and unLock after the flow call and in both catch
        // blocks.
        String code = "0";
        String message = "失败";
        boolean success = false;
        Date date = new Date();
        StanderResponse resp = null;
        SDRequestHeadDTO requestHead = request.getSdClaimCaseSupplyServiceRequest().getHead();

        try {
            TimeInterval timer = DateUtil.timer();
            resp = this.apisBusinessService.execute("sdClaimCaseSupply", request);
            log.warn("案件信息补充，执行流程，用时 :{}",timer.intervalRestart());
            ResponseHeadDTO responseHead = resp.getSdClaimOpenBillServiceResponse().getHead();
            if(ObjectUtil.isNotEmpty(responseHead) && ObjectUtil.isEmpty(responseHead.getErrorCode()) && "1".equals(responseHead.getResponseCode())){
                code = "1";
                message = "成功";
                success = true;
            }
            // The key uses the supply head's own transType, so it differs from the AC006 key of
            // the cancel reroute whenever the two transTypes differ.
            sdRegistDataCompletion.unLock(request.getHeader().getUserCode()+requestHead.getTransType()+requestHead.getTransID());
        } catch (ApisBusinessException e) {
            // Same key as the normal path for business failures.
            sdRegistDataCompletion.unLock(request.getHeader().getUserCode()+requestHead.getTransType()+requestHead.getTransID());
            log.error("水滴理赔案件信息补充异常：{}",e);
            success = false;
            resp = new StanderResponse();
            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode(e.getErrorCode())
                    .errorMessage(e.getMessage())
                    .build();
            resp.setHeader(request.getHeader());
            resp.setSdClaimOpenBillServiceResponse(SDClaimOpenBillServiceResponse.builder()
                    .head(head)
                    .build());

        }catch (Exception e) {
            // Same key again for unexpected exceptions.
            sdRegistDataCompletion.unLock(request.getHeader().getUserCode()+requestHead.getTransType()+requestHead.getTransID());
            log.error("水滴案件信息补充异常流水号：{}",request.getSdClaimCaseSupplyServiceRequest().getHead().getTransID());
            log.error("水滴理赔案件信息补充系统异常：{}",e);
            resp = new StanderResponse();
            success = false;

            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .errorMessage(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .build();
            resp.setHeader(request.getHeader());
            resp.setSdClaimOpenBillServiceResponse(SDClaimOpenBillServiceResponse.builder()
                    .head(head)
                    .build());
        }
        log.warn("水滴理赔案件信息补充总耗时，用时 :{}",System.currentTimeMillis()-date.getTime());
        return WebResponse.builder()
                .success(success)
                .result(resp)
                .message(message)
                .code(code)
                .build();
    }
    /**
     * Syncs adjustment data through the "sdAdjustingSyn" flow. A cancel sub-request with textType
     * "5" is rewritten and routed to caseCancel instead, and the whole request is first logged as
     * JSON at warn level.
     */
    @RequestMapping("/claim/sdAdjustingSyn")
    public WebResponse adjustingSyn(@RequestBody StanderRequest request, HttpServletRequest httpServletRequest){

        StanderResponse resp = null;
        String code = "0";
        String message = "失败";
        boolean success = false;
        log.warn("水滴，理算信息同步转换后报文为：{}", JSON.toJSONString(request));

        Date date = new Date();
        try {
            TimeInterval timer = DateUtil.timer();
            try {
                // Any exception raised while checking or rerouting, such as a missing cancel
                // sub-request, body or textType, is caught by the empty handler just below, and
                // the sync flow then runs.
                if (request.getSdClaimCaseCancelServiceRequest().getBody().getTextType().equals("5")) {
                    // Before delegating, textType "5" becomes "1" and cancelSubject gets a fixed
                    // subject line; both are written into the request that caseCancel reads.
                    request.getSdClaimCaseCancelServiceRequest().getBody().setTextType("1");
                    request.getSdClaimCaseCancelServiceRequest().getBody().setCancelSubject("关于医疗索赔事宜");
                    log.warn("拒赔走案件注销接口,案号为：{}", request.getSdClaimCaseCancelServiceRequest().getBody().getRegistNo());
                    return caseCancel(request, httpServletRequest);
                }
            } catch (Exception e) {
                // 无注销报文时继续走理算信息同步
            }
            // Logs the time spent on the cancel check.
            log.warn("理赔信息同步请求流水，用时 :{}",timer.intervalRestart());
            if (resp == null) {
                // The sync reply is read from the adjusting-sync response slot, not the open-bill
                // slot.
                resp = this.apisBusinessService.execute("sdAdjustingSyn", request);
                log.warn("理赔信息同步，执行流程，用时 :{}",timer.intervalRestart());
            }
            // Success here needs only a blank errorCode in the sync head, with no responseCode
            // test. A null slot or head throws and ends in the generic catch.
            if (StringUtils.isBlank(resp.getSdAdjustingSynServiceResponse().getHead().getErrorCode())){
                code = "1";
                message = "成功";
                success = true;
            }
        } catch (ApisBusinessException e) {
            log.error("水滴理算信息同步出错: ", e);
            success = false;
            resp = new StanderResponse();
            // The error head takes transID from the adjusting-sync request head. The error reply
            // goes into the open-bill response slot through its constructor, with a null second
            // argument.
            SDRequestHeadDTO requestHead = request.getSdAdjustingSynServiceRequest().getHead();
            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode(e.getErrorCode())
                    .errorMessage(e.getMessage())
                    .build();
            SDClaimOpenBillServiceResponse response = new SDClaimOpenBillServiceResponse(head, null);
            resp.setHeader(request.getHeader());
            resp.setSdClaimOpenBillServiceResponse(response);
        } catch (Exception e) {
            log.error("理算信息同步异常流水号：{}", request.getSdAdjustingSynServiceRequest().getHead().getTransID());
            log.error("理算信息同步系统异常：{}", e);
            resp = new StanderResponse();
            success = false;
            SDRequestHeadDTO requestHead = request.getSdAdjustingSynServiceRequest().getHead();
            // Unexpected failures here use the literal code "500" and "系统异常" rather than
            // ERR_C10006.
            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode("500")
                    .errorMessage("系统异常")
                    .build();
            SDClaimOpenBillServiceResponse response = new SDClaimOpenBillServiceResponse(head, null);
            resp.setHeader(request.getHeader());
            resp.setSdClaimOpenBillServiceResponse(response);
        }
        // Total elapsed milliseconds for the sync, logged after the normal path and after either
        // catch.
        log.warn("理算信息同步总耗时，用时 :{}",System.currentTimeMillis()-date.getTime());

        return WebResponse.builder()
                .success(success)
                .result(resp)
                .message(message)
                .code(code)
                .build();
    }

    /**
     * Complements information through the "sdInformationComplement" flow. Unlike the other
     * handlers, it reads and writes the information-supplement response slot on every path, judges
     * success by a blank errorCode only, and calls no unLock.
     */
    @RequestMapping("/claim/sdInformationComplement")
    public WebResponse informationComplement(@RequestBody StanderRequest request, HttpServletRequest httpServletRequest){
        StanderResponse resp = null;
        String code = "0";
        String message = "失败";
        boolean success = false;
        Date date = new Date();
        try {
            TimeInterval timer = DateUtil.timer();
            log.warn("资料信息补充请求流水，用时 :{}",timer.intervalRestart());
            if (resp == null) {
                resp = this.apisBusinessService.execute("sdInformationComplement", request);
                log.warn("资料信息补充，执行流程，用时 :{}",timer.intervalRestart());
                log.warn("资料信息补充，保存流水，用时 :{}",timer.intervalRestart());
            }
            // A blank errorCode means success. A missing slot or head throws and is handled by the
            // generic catch.
            if (StringUtils.isBlank(resp.getSdInforSupplementServiceResponse().getHead().getErrorCode())){
                code = "1";
                message = "成功";
                success = true;
            }
        } catch (ApisBusinessException e) {
            log.error("水滴资料信息补充出错: ", e);
            success = false;
            resp = new StanderResponse();
            // Error heads take transID from the information-supplement request head, which is read
            // inside the catch. They go into the information-supplement slot with a null second
            // constructor argument.
            SDRequestHeadDTO requestHead = request.getSdInforSupplementServiceRequest().getHead();
            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode(e.getErrorCode())
                    .errorMessage(e.getMessage())
                    .build();
            SDInforSupplementServiceResponse response = new SDInforSupplementServiceResponse(head, null);
            resp.setHeader(request.getHeader());
            resp.setSdInforSupplementServiceResponse(response);
        } catch (Exception e) {
            log.error("资料信息补充异常流水号：{}", request.getSdInforSupplementServiceRequest().getHead().getTransID());
            log.error("资料信息补充系统异常：{}", e);
            resp = new StanderResponse();
            success = false;
            SDRequestHeadDTO requestHead = request.getSdInforSupplementServiceRequest().getHead();

            // Unexpected failures use the literal "500" and "系统异常", as in adjustingSyn.
            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode("500")
                    .errorMessage("系统异常")
                    .build();
            SDInforSupplementServiceResponse response = new SDInforSupplementServiceResponse(head, null);
            resp.setHeader(request.getHeader());
            resp.setSdInforSupplementServiceResponse(response);
        }
        // Total elapsed milliseconds, measured from the start time taken before the try.
        log.warn("资料信息补充总耗时，用时 :{}",System.currentTimeMillis()-date.getTime());

        return WebResponse.builder()
                .success(success)
                .result(resp)
                .message(message)
                .code(code)
                .build();
    }

    /**
     * 【水滴】理赔调查发起
     *
     * @param request
     * @return
     */
    @RequestMapping("/claim/sdClaimSurvey")
    public WebResponse sdClaimSurvey(@RequestBody StanderRequest request) {
        // Runs the "sdClaimSurvey" flow. It follows caseCancel's shape without unLock or a servlet
        // request parameter, and the survey head read before the try must be present.
        String code = "0";
        String message = "失败";
        boolean success = false;
        Date date = new Date();
        StanderResponse resp = null;
        SDRequestHeadDTO requestHead = request.getSdClaimSurveyServiceRequest().getHead();

        try {
            TimeInterval timer = DateUtil.timer();
            resp = this.apisBusinessService.execute("sdClaimSurvey", request);
            log.warn("理赔调查发起，执行流程，用时 :{}", timer.intervalRestart());
            // The survey reply is read from the open-bill slot and needs a head, an empty error
            // code and responseCode "1" to count as success.
            ResponseHeadDTO responseHead = resp.getSdClaimOpenBillServiceResponse().getHead();
            if (ObjectUtil.isNotEmpty(responseHead) && ObjectUtil.isEmpty(responseHead.getErrorCode()) && "1".equals(responseHead.getResponseCode())) {
                code = "1";
                message = "成功";
                success = true;
            }
        } catch (ApisBusinessException e) {
            log.error("理赔调查发起接口异常。", e);
            success = false;
            resp = new StanderResponse();
            // Business failures echo transID and carry the exception's code and message in the
            // open-bill slot.
            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode(e.getErrorCode())
                    .errorMessage(e.getMessage())
                    .build();
            resp.setHeader(request.getHeader());
            resp.setSdClaimOpenBillServiceResponse(SDClaimOpenBillServiceResponse.builder()
                    .head(head)
                    .build());

        } catch (Exception e) {
            log.error("理赔调查发起接口流水号：{}", request.getSdClaimSurveyServiceRequest().getHead().getTransID());
            log.error("理赔调查发起系统异常。", e);
            resp = new StanderResponse();
            success = false;

            // Unexpected failures get the fixed ERR_C10006 key and text.
            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .errorMessage(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .build();
            resp.setHeader(request.getHeader());
            resp.setSdClaimOpenBillServiceResponse(SDClaimOpenBillServiceResponse.builder()
                    .head(head)
                    .build());
        }
        // Total elapsed milliseconds for the survey call.
        log.warn("理赔调查发起总耗时，用时 :{}", System.currentTimeMillis() - date.getTime());
        return WebResponse.builder()
                .success(success)
                .result(resp)
                .message(message)
                .code(code)
                .build();
    }

    /**
     * 【水滴】理赔保全信息查询
     *
     * @param request
     * @return
     */
    @RequestMapping("/claim/sdPolicyItemInfo")
    public WebResponse sdPolicyItemInfo(@RequestBody StanderRequest request) {
        // Runs the "sdPolicyItemInfo" flow with the same structure as sdClaimSurvey. The head
        // comes from sdClaimPolicyItemServiceRequest, is read before the try, and is reused in
        // both catch blocks.
        String code = "0";
        String message = "失败";
        boolean success = false;
        Date date = new Date();
        StanderResponse resp = null;
        SDRequestHeadDTO requestHead = request.getSdClaimPolicyItemServiceRequest().getHead();

        try {
            TimeInterval timer = DateUtil.timer();
            resp = this.apisBusinessService.execute("sdPolicyItemInfo", request);
            log.warn("理赔保全信息查询，执行流程，用时 :{}", timer.intervalRestart());
            // The query reply is read from the open-bill slot with the same three-part success
            // test.
            ResponseHeadDTO responseHead = resp.getSdClaimOpenBillServiceResponse().getHead();
            if (ObjectUtil.isNotEmpty(responseHead) && ObjectUtil.isEmpty(responseHead.getErrorCode()) && "1".equals(responseHead.getResponseCode())) {
                code = "1";
                message = "成功";
                success = true;
            }
        } catch (ApisBusinessException e) {
            log.error("理赔保全信息查询接口异常。", e);
            success = false;
            resp = new StanderResponse();
            // Business failures echo transID and carry the exception's code and message.
            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode(e.getErrorCode())
                    .errorMessage(e.getMessage())
                    .build();
            resp.setHeader(request.getHeader());
            resp.setSdClaimOpenBillServiceResponse(SDClaimOpenBillServiceResponse.builder()
                    .head(head)
                    .build());

        } catch (Exception e) {
            // The transaction id is logged from the head read at the start, ahead of the stack
            // trace.
            log.error("理赔保全信息查询接口流水号：{}", requestHead.getTransID());
            log.error("理赔保全信息查询系统异常。", e);
            resp = new StanderResponse();
            success = false;

            // Unexpected failures get the fixed ERR_C10006 key and text.
            ResponseHeadDTO head = ResponseHeadDTO.builder()
                    .transID(requestHead.getTransID())
                    .transTime(new Date())
                    .errorCode(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .errorMessage(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .build();
            resp.setHeader(request.getHeader());
            resp.setSdClaimOpenBillServiceResponse(SDClaimOpenBillServiceResponse.builder()
                    .head(head)
                    .build());
        }
        // Total elapsed milliseconds for the query, logged after the normal path and after either
        // catch.
        log.warn("理赔保全信息查询总耗时，用时 :{}", System.currentTimeMillis() - date.getTime());
        return WebResponse.builder()
                .success(success)
                .result(resp)
                .message(message)
                .code(code)
                .build();
    }
}
