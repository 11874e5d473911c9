/*
 * Serves the endorsement endpoints: single correct, detail query, list query, group correct and
 * group budget. Each endpoint dispatches to ApisBusinessService.execute with a string service key
 * and wraps the returned StanderResponse in a WebResponse carrying ERR_C10002. An
 * ApisBusinessException is mapped to its own code and message, and any other exception is mapped
 * to ERR_C10006. The correct endpoint records every attempt through DataCompletionUtil.
 * groupCorrect and groupBudget first ask DataCompletionUtil whether the request repeats an earlier
 * one, reuse its stored response if so, and call unLock on each exit path except the ERR_C10007
 * business error.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.web;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CorrectApiController {

    private static final Logger logger = LoggerFactory.getLogger(CorrectApiController.class);

    @Autowired
    ApisBusinessService apisBusinessService;

    /**
     * Used for order recording, repeat-request detection and releasing the repeat lock; each of
     * these takes the same StanderRequest.
     */
    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @RequestMapping("/insure/correct")
    public WebResponse correct(@RequestBody StanderRequest request) {
        // status "0" and an empty errMsg are the values recorded when execute throws; status
        // becomes "1" only after execute has returned.
        StanderResponse resp = null;
        String status = "0";
        String errMsg = "";
        try {
            // Only ApisBusinessException is caught below. Any other exception propagates to the
            // framework, but the finally block still records it with status "0" and errMsg "".
            resp = apisBusinessService.execute("correct", request);
            status = "1";
            // The finally block runs after this return value is built, so the recorded row sees
            // status "1" and the filled resp.
            return WebResponse.builder().success(true).result(resp).message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey()).build();
        } catch (ApisBusinessException e) {
            errMsg = e.getMessage();
            return WebResponse.builder().success(false).result(null).message(e.getMessage()).code(e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }finally {
            // Runs on success, on business failure and on unchecked exceptions, so each call
            // leaves a record; resp is null unless execute returned normally.
            dataCompletionUtil.insertCorrectOrder(request,resp,status,errMsg);
        }
    }

    @RequestMapping("/insure/correctQuery")
    public WebResponse correctQuery(@RequestBody StanderRequest request) {
        StanderResponse resp = null;
        try {
            resp = apisBusinessService.execute("correctQuery", request);
            return WebResponse.builder().success(true).result(resp).message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey()).build();
        } catch (ApisBusinessException e) {
            // Both header fields fall back to "" when the header is null, so the error response
            // can still be built for a request without a header.
            return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).
                    businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .result(null).build();
        } catch (Exception e) {
            logger.error("调用批改详情接口出错,", e);
            return WebResponse.builder().success(false).result(null)
                    .message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }

    @RequestMapping("/insure/endorseList")
    public WebResponse correctListQuery(@RequestBody StanderRequest request) {
        StanderResponse resp = null;
        try {
            resp = apisBusinessService.execute("correctListQuery", request);
            // A null anywhere along this getter chain throws NullPointerException, which is
            // handled by the generic catch below rather than reported as success.
            int status = resp.getEndorseListQueryResponse().getResponseHead().getStatus();
            // Success follows the head status while the code stays ERR_C10002. For example, status
            // 1 gives success true, and status 0 gives success false with the same C10002 code and
            // message.
            return WebResponse.builder().success(1 == status).result(resp).message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey()).build();
        } catch (ApisBusinessException e) {
            return WebResponse.builder().success(false).code(e.getErrorCode()).message(e.getMessage()).
                    businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .result(null).build();
        } catch (Exception e) {
            logger.error("调用批改列表接口出错,", e);
            // A failure head (status 0 with the C10006 code and message) is built so that callers
            // still receive a list-query response shape on errors.
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            responseHeadDTO.setStatus(0);
            responseHeadDTO.setAppCode(ChannelErrorCodeEnum.ERR_C10006.getKey());
            responseHeadDTO.setAppMessage(ChannelErrorCodeEnum.ERR_C10006.getValue());
            EndorseListQueryResponse endorseListQueryResponse = EndorseListQueryResponse.builder()
                    .responseHead(responseHeadDTO).build();
            // 业务调用本身抛出异常时尚无响应对象
            if (resp == null) {
                resp = StanderResponse.builder().header(request.getHeader()).build();
            }
            // When execute returned but its chain was incomplete, the existing resp is kept and
            // only its endorse list response is replaced.
            resp.setEndorseListQueryResponse(endorseListQueryResponse);
            return WebResponse.builder().success(false).result(resp)
                    .message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }

    @RequestMapping("/insure/groupCorrect")
    public WebResponse groupCorrect(@RequestBody StanderRequest request) {

        StanderResponse resp = null;
        // The header is dereferenced outside the try, so it must be present. A missing header
        // throws before any catch block or unLock can run.
        String userCode = request.getHeader().getUserCode();

        try {
            //单次请求开始时间
            TimeInterval timer = DateUtil.timer();
            //判断批改是否是【新发&重发】的重复请求
            EndorseServiceResponse endorseServiceResponse = dataCompletionUtil.judgeGroupCorrectIsRepeatRequest(request,"G002");
            logger.warn("幂等性校验，总用时 :{}",timer.intervalRestart());
            // A non-null result means the repeat check already holds a response for this request.
            // That response is returned and execute is skipped.
            if (ObjectUtil.isNotEmpty(endorseServiceResponse)){
                resp = StanderResponse.builder()
                        .header(request.getHeader())
                        .endorseServiceResponse(endorseServiceResponse)
                        .build();
            }else {
                resp = apisBusinessService.execute("groupCorrect", request);
                logger.warn("团险批改总用时, {}",timer.intervalRestart());
            }

            // The userCode saved before the try is written back before unLock, so unLock sees the
            // caller's value even if the repeat check or execute changed the header.
            request.getHeader().setUserCode(userCode);
            //请求结束，解锁保单重复请求数据
            dataCompletionUtil.unLock(request);
            logger.warn("团单批改接口响应报文：{}", JSON.toJSONString(resp));

            return WebResponse.builder().success(true).result(resp).message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey()).build();
        } catch (ApisBusinessException e) {
            // When the error code equals ERR_C10007, the lock is left in place; every other
            // business error code releases it.
            if (!ChannelErrorCodeEnum.ERR_C10007.getKey().equals(e.getErrorCode())){
                request.getHeader().setUserCode(userCode);
                //请求业务失败，解锁保单重复请求数据
                dataCompletionUtil.unLock(request);
            }

            // The log falls back to the C10006 text when the message is null, but the response
            // below still carries the raw, possibly null, message.
            logger.warn(e.getMessage() == null ? ChannelErrorCodeEnum.ERR_C10006.getValue() : e.getMessage());

            return WebResponse.builder().success(false).result(null).message(e.getMessage()).code(e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        } catch (Exception e) {
            // Unlike the business branch, any unexpected exception always restores userCode and
            // releases the lock.
            logger.error("调用团单批改接口出错,", e);

            //请求业务失败，解锁保单重复请求数据
            request.getHeader().setUserCode(userCode);
            dataCompletionUtil.unLock(request);

            return WebResponse.builder().success(false).result(null)
                    .message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }

    /**
     * Same flow as groupCorrect: repeat check, execute, userCode restore, unLock. Only the repeat
     * check differs, being judgeBudgetIsRepeatRequest with no extra code argument.
     */
    @RequestMapping("/insure/groupBudget")
    public WebResponse groupBudget(@RequestBody StanderRequest request){

        StanderResponse resp = null;
        String userCode = request.getHeader().getUserCode();

        try {
            //单次请求开始时间
            TimeInterval timer = DateUtil.timer();
            //判断预试算是否是重复请求
            EndorseServiceResponse endorseServiceResponse = dataCompletionUtil.judgeBudgetIsRepeatRequest(request);
            logger.warn("预试算幂等性校验，总用时 :{}",timer.intervalRestart());
            if (ObjectUtil.isNotEmpty(endorseServiceResponse)){
                resp = StanderResponse.builder()
                        .header(request.getHeader())
                        .endorseServiceResponse(endorseServiceResponse)
                        .build();
            }else {
                resp = apisBusinessService.execute("groupBudget", request);
                logger.warn("预试算总用时, {}",timer.intervalRestart());
            }

            request.getHeader().setUserCode(userCode);
            //请求结束，解锁保单重复请求数据
            dataCompletionUtil.unLock(request);
            logger.warn("预试算接口响应报文：{}", JSON.toJSONString(resp));

            return WebResponse.builder().success(true).result(resp).message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey()).build();
        } catch (ApisBusinessException e) {
            // ERR_C10007 again skips the unlock; all other business codes release the lock after
            // restoring userCode.
            if (!ChannelErrorCodeEnum.ERR_C10007.getKey().equals(e.getErrorCode())){
                request.getHeader().setUserCode(userCode);
                //请求业务失败，解锁保单重复请求数据
                dataCompletionUtil.unLock(request);
            }

            logger.warn(e.getMessage() == null ? ChannelErrorCodeEnum.ERR_C10006.getValue() : e.getMessage());

            return WebResponse.builder().success(false).result(null).message(e.getMessage()).code(e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        } catch (Exception e) {
            logger.error("调用预试算接口出错,", e);

            //请求业务失败，解锁保单重复请求数据
            request.getHeader().setUserCode(userCode);
            dataCompletionUtil.unLock(request);

            return WebResponse.builder().success(false).result(null)
                    .message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }
}
