/*
 * Exposes four HTTP endpoints, each handing the whole StanderRequest to
 * ApisBusinessService.execute under a fixed operation name and wrapping what comes back in a
 * WebResponse. The submit, supply and cancel endpoints report through ChannelErrorCodeEnum, while
 * manUnderwriteResultFromZz reports through ZzErrorCodeEnum. Each method has two catch clauses and
 * returns a failure response instead of rethrowing. An ApisBusinessException supplies its own
 * message and code when they are non-null; any other exception gets the default failure pair.
 * Failure responses also copy the header's business key and type, or use "" without a header,
 * which success responses do not set.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.web;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.underwrite.ManUnderwriteCancelResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.underwrite.ManUnderwriteSubmitResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.underwrite.ManUnderwriteSupplyResponse;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ZzErrorCodeEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The controller holds no per-request state: every call reads only its own request, plus the
 * injected service and the static logger.
 */
@RestController
public class ManUnderwriteController {

    private static final Logger log = LoggerFactory.getLogger(ManUnderwriteController.class);

    /**
     * This is the single collaborator behind all four endpoints. It is chosen per call by the
     * operation-name string, so adding an endpoint means passing a new name here.
     */
    @Autowired
    ApisBusinessService apisBusinessService;

    @RequestMapping("/insure/manUnderwriteSubmit")
    public WebResponse submitManUnderwrite(@RequestBody StanderRequest request) {
        try {
            // The submit part is serialized inside the try block, so a failure during
            // serialization also ends in the generic ERR_C10006 response.
            log.warn("人工核保提交资料开始: {}", JSON.toJSONString(request.getManUnderwriteSubmitRequest()));
            // The string decides which operation the service runs. The full request is passed, not
            // just its submit part.
            StanderResponse resp = apisBusinessService.execute("manUnderwriteSubmit",request);
            // On success the ERR_C10002 pair is used as both message and code. Business key and
            // type are left unset here.
            return WebResponse.builder().success(true)
                    .result(resp)
                    .message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey())
                    .build();
        }catch (ApisBusinessException e){
            log.error("人工核保-提交资料接口出错,",e);
            // The failure result still echoes the agencyPolicyRef taken from the request's submit
            // part, when that part is present.
            ManUnderwriteSubmitResponse response = ManUnderwriteSubmitResponse.builder()
                    .agencyPolicyRef(request.getManUnderwriteSubmitRequest() == null ? null : request.getManUnderwriteSubmitRequest().getAgencyPolicyRef()).build();
            // The message and the code fall back independently. For example, an exception with
            // code "X" but a null message yields ERR_C10006's value text alongside "X".
            return WebResponse.builder().success(false)
                    .result(StanderResponse.builder().manUnderwriteSubmitResponse(response).build()).
                            message(e.getMessage() == null ? ChannelErrorCodeEnum.ERR_C10006.getValue() : e.getMessage())
                    .code(e.getErrorCode() == null ? ChannelErrorCodeEnum.ERR_C10006.getKey() : e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }catch (Exception e){
            // Any other exception, including a NullPointerException thrown while reading the
            // request, ignores the exception's text and always reports the ERR_C10006 key and
            // value.
            log.error("人工核保-提交资料接口出错,",e);
            ManUnderwriteSubmitResponse response = ManUnderwriteSubmitResponse.builder()
                    .agencyPolicyRef(request.getManUnderwriteSubmitRequest() == null ? null : request.getManUnderwriteSubmitRequest().getAgencyPolicyRef()).build();
            return WebResponse.builder().success(false)
                    .result(StanderResponse.builder().manUnderwriteSubmitResponse(response).build())
                    .message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }

    @RequestMapping("/insure/manUnderwriteSupply")
    public WebResponse supplyManUnderwrite(@RequestBody StanderRequest request) {
        try {
            log.warn("人工核保补充资料开始: {}", JSON.toJSONString(request.getManUnderwriteSupplyRequest()));
            // The same request object is passed. The service is expected to read the supply part,
            // as the log line above does.
            StanderResponse resp = apisBusinessService.execute("manUnderwriteSupply",request);
            return WebResponse.builder().success(true)
                    .result(resp)
                    .message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey())
                    .build();
        }catch (ApisBusinessException e){
            log.error("人工核保-补充资料接口出错,",e);
            // The failure result echoes the supply part's agencyPolicyRef, or null when the
            // request has no supply part.
            ManUnderwriteSupplyResponse response = ManUnderwriteSupplyResponse.builder()
                    .agencyPolicyRef(request.getManUnderwriteSupplyRequest() == null ? null : request.getManUnderwriteSupplyRequest().getAgencyPolicyRef()).build();
            return WebResponse.builder().success(false)
                    .result(StanderResponse.builder().manUnderwriteSupplyResponse(response).build())
                    .message(e.getMessage() == null ? ChannelErrorCodeEnum.ERR_C10006.getValue() : e.getMessage())
                    .code(e.getErrorCode() == null ? ChannelErrorCodeEnum.ERR_C10006.getKey() : e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }catch (Exception e){
            // This path uses the same default pair as the ApisBusinessException path when that
            // exception's fields are null, so clients cannot tell the two apart by code alone.
            log.error("人工核保-补充资料接口出错,",e);
            ManUnderwriteSupplyResponse response = ManUnderwriteSupplyResponse.builder()
                    .agencyPolicyRef(request.getManUnderwriteSupplyRequest() == null ? null : request.getManUnderwriteSupplyRequest().getAgencyPolicyRef()).build();
            return WebResponse.builder().success(false)
                    .result(StanderResponse.builder().manUnderwriteSupplyResponse(response).build())
                    .message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }


    @RequestMapping("/insure/manUnderwriteCancel")
    public WebResponse cancelManUnderwrite(@RequestBody StanderRequest request) {
        try {
            log.warn("撤销人工核保开始: {}", JSON.toJSONString(request.getManUnderwriteCancelRequest()));
            StanderResponse resp = apisBusinessService.execute("manUnderwriteCancel",request);
            return WebResponse.builder().success(true)
                    .result(resp)
                    .message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10002.getKey())
                    .build();
        }catch (ApisBusinessException e){
            log.error("撤销人工核保接口出错,",e);
            // As in the other endpoints, the agencyPolicyRef echo is null-guarded on the cancel
            // part only. A null header is handled separately on the lines below.
            ManUnderwriteCancelResponse response = ManUnderwriteCancelResponse.builder()
                    .agencyPolicyRef(request.getManUnderwriteCancelRequest() == null ? null : request.getManUnderwriteCancelRequest().getAgencyPolicyRef()).build();
            return WebResponse.builder().success(false)
                    .result(StanderResponse.builder().manUnderwriteCancelResponse(response).build())
                    .message(e.getMessage() == null ? ChannelErrorCodeEnum.ERR_C10006.getValue() : e.getMessage())
                    .code(e.getErrorCode() == null ? ChannelErrorCodeEnum.ERR_C10006.getKey() : e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }catch (Exception e){
            log.error("撤销人工核保接口出错,",e);
            ManUnderwriteCancelResponse response = ManUnderwriteCancelResponse.builder()
                    .agencyPolicyRef(request.getManUnderwriteCancelRequest() == null ? null : request.getManUnderwriteCancelRequest().getAgencyPolicyRef()).build();
            return WebResponse.builder().success(false)
                    .result(StanderResponse.builder().manUnderwriteCancelResponse(response).build())
                    .message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                    .code(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }

    /*至臻的人工核保状态通知接口*/
    @RequestMapping("/insure/manUnderwriteResultFromZz")
    public WebResponse manUnderwriteResultFromZz(@RequestBody StanderRequest request) {
        // Unlike the three endpoints above, nothing is logged on entry, and failures return a null
        // result instead of a partial response.
        try {
            // The "zhiZhenManUnderwriteResult" operation name differs from the endpoint path, so
            // searching by path will not find the service-side handler.
            StanderResponse resp = apisBusinessService.execute("zhiZhenManUnderwriteResult",request);
            // ZzErrorCodeEnum keys are appended to "" to turn them into the String that code()
            // takes here and in both catch clauses.
            return WebResponse.builder().success(true)
                    .result(resp)
                    .message(ZzErrorCodeEnum.STAT_SUCCESS.getValue())
                    .code(ZzErrorCodeEnum.STAT_SUCCESS.getKey()+"")
                    .build();
        }catch (ApisBusinessException e){
            log.error("至臻-结果通知接口出错,",e);
            // The exception's own message and code, when non-null, replace the ERR_STAT_1 defaults
            // one field at a time.
            return WebResponse.builder().success(false)
                    .result(null)
                    .message(e.getMessage() == null ? ZzErrorCodeEnum.ERR_STAT_1.getValue() : e.getMessage())
                    .code(e.getErrorCode() == null ? ZzErrorCodeEnum.ERR_STAT_1.getKey()+"" : e.getErrorCode())
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }catch (Exception e){
            // Any exception other than ApisBusinessException lands here and always reports
            // ERR_STAT_1. The header guard below keeps a request without a header from throwing
            // again inside the handler.
            log.error("至臻-结果通知接口出错,",e);
            return WebResponse.builder().success(false)
                    .result(null)
                    .message(ZzErrorCodeEnum.ERR_STAT_1.getValue())
                    .code(ZzErrorCodeEnum.ERR_STAT_1.getKey()+"")
                    .businessKey(request.getHeader() == null ? "" : request.getHeader().getBusinessKey())
                    .bussinessType(request.getHeader() == null ? "" : request.getHeader().getBussinessType())
                    .build();
        }
    }
}
