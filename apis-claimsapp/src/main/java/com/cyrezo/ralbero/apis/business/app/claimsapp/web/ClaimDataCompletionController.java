/*
 * Exposes four claim-material endpoints, each of which forwards the StanderRequest to
 * ApisBusinessService.execute under its own key. Success is wrapped in a WebResponse with code "0"
 * and message "成功". Business exceptions become failures with the exception's code and message; the
 * last three endpoints also echo the header businessKey and bussinessType in that case. Any other
 * exception is logged and returned as a generic error message with an empty code.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.web;

import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 接口Controller
 */
@RestController
public class ClaimDataCompletionController {
    /**
     * Instance logger, used only in the generic-exception branches.
     */
    private Logger log = LoggerFactory.getLogger(ClaimDataCompletionController.class);
    @Autowired
    ApisBusinessService apisBusinessService;

    /**
     * 理赔资料补交
     *
     * @param request
     * @return
     */
    @RequestMapping("/claim/claimDataCompletion")
    public WebResponse claimDataCompletion(@RequestBody StanderRequest request) {
        StanderResponse resp = null;
        // Business failures here return without businessKey or bussinessType, unlike the three
        // endpoints below.
        try {
            resp = apisBusinessService.execute("claimDataCompletion", request);
            // 成功直接返回
            return WebResponse.builder().success(true).result(resp).message("成功").code("0").build();
        } catch (ApisBusinessException e) {
            // 失败返回
            return WebResponse.builder().success(false).result(null).code(e.getErrorCode()).message(e.getMessage()).build();
        } catch (Exception e) {
            // Logs the transID behind null checks on the nested request and head, so a request
            // lacking them logs null instead of throwing inside the catch block.
            log.error("资料补交异常流水号：{}", request.getClaimDataCompletionServiceRequest() == null
                    || request.getClaimDataCompletionServiceRequest().getHead() == null
                    ? null : request.getClaimDataCompletionServiceRequest().getHead().getTransID());
            log.error("理赔资料补交系统异常：{}", e);
            // The code is the empty string here, so success=false is the only failure signal.
            return WebResponse.builder().success(false).result(null).message("系统错误，请稍后再试").code("").build();
        }
    }

    /**
     * 理赔资料提交
     *
     * @param request
     * @return
     */
    @PostMapping("/claim/claimsMedia")
    public WebResponse claimsMediaSubmit(@RequestBody StanderRequest request) {
        StanderResponse resp = null;
        try {
            // Dispatched under "claimsMediaSubmit", which differs from the "/claim/claimsMedia"
            // route; this mapping, like the two below, accepts POST only.
            resp = apisBusinessService.execute("claimsMediaSubmit", request);
            // 成功直接返回
            return WebResponse.builder().success(true).result(resp).message("成功").code("0").build();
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
            log.error("理赔资料提交error:", e);
            // Same generic failure reply as claimDataCompletion, with an empty code and no header
            // keys.
            return WebResponse.builder().success(false).result(null).message("系统错误，请稍后再试").code("").build();
        }
    }

    /**
     * 理赔资料关联接口
     *
     * @param request
     * @return
     */
    @PostMapping("/claim/claimRelate")
    public WebResponse claimRelate(@RequestBody StanderRequest request) {
        StanderResponse resp = null;
        try {
            // Dispatched under "claimRelate"; error handling matches claimsMediaSubmit.
            resp = apisBusinessService.execute("claimRelate", request);
            // 成功直接返回
            return WebResponse.builder().success(true).result(resp).message("成功").code("0").build();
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
            log.error("资料关联接口error:", e);
            return WebResponse.builder().success(false).result(null).message("系统错误，请稍后再试").code("").build();
        }
    }

    /**
     * 理赔影像资料查询
     *
     * @param request
     * @return
     */
    @PostMapping("/claim/claimFind")
    public WebResponse claimFind(@RequestBody StanderRequest request) {
        StanderResponse resp = null;
        try {
            // Dispatched under "claimFind"; error handling matches claimsMediaSubmit.
            resp = apisBusinessService.execute("claimFind", request);
            // 成功直接返回
            return WebResponse.builder().success(true).result(resp).message("成功").code("0").build();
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
            log.error("理赔影像资料查询error:", e);
            return WebResponse.builder().success(false).result(null).message("系统错误，请稍后再试").code("").build();
        }
    }
}
