/*
 * Serves claim notice queries and file and image downloads by calling ClaimNoticeFileHandler
 * directly rather than ApisBusinessService. The query returns a WebResponse. The download
 * endpoints return void and pass the servlet request and response to the handler, leaving the
 * response body to it.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.web;

import com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl.ClaimNoticeFileHandler;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 理赔赔款支付凭证下载接口Controller
 */
@RestController
public class ClaimNoticeFileController {
    private static final Logger log = LoggerFactory.getLogger(ClaimNoticeFileController.class);
    @Autowired
    private ClaimNoticeFileHandler claimNoticeFileHandler;

    /**
     * 理赔通知书查询
     *
     * @param standerRequest
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("/claim/claimNoticeFile/query")
    public WebResponse claimNoticeFileQuery(@RequestBody StanderRequest standerRequest, HttpServletRequest request, HttpServletResponse response) {
        WebResponse webResponse = null;
        try {
            StanderResponse standerResponse = claimNoticeFileHandler.claimNoticeQuery(standerRequest);
            // 成功直接返回
            webResponse = WebResponse.builder().success(true).code("0").message("成功").result(standerResponse).build();
        } catch (Exception e) {
            // Any exception, business or not, becomes code "-1" with message "失败", no result and
            // no header keys.
            log.error("理赔通知书查询失败", e);
            webResponse = WebResponse.builder().success(false).code("-1").message("失败").build();
        }
        // One of the two branches above always assigns webResponse before this return.
        return webResponse;
    }

    /**
     * The {paramsStr} path segment is passed to the handler unchanged; this route passes null as
     * the fourth argument.
     */
    @RequestMapping("/claim/claimNoticeFile/down/execute/{paramsStr}")
    public void claimNoticeFileDown(@PathVariable String paramsStr, HttpServletRequest request, HttpServletResponse response) {
        claimNoticeFileHandler.claimNoticeFileDown(paramsStr, request, response, null);
    }
    
    /**
     * Makes the same handler call as the route above, under the /iClaimService/IG_eLink prefix;
     * the only difference is the fourth argument, "application/pdf; charset=UTF-8" instead of
     * null.
     */
    @RequestMapping("/iClaimService/IG_eLink/claim/claimNoticeFile/down/execute/{paramsStr}")
    public void claimNoticeFileDown4Outer(@PathVariable String paramsStr, HttpServletRequest request, HttpServletResponse response) {
        claimNoticeFileHandler.claimNoticeFileDown(paramsStr, request, response, "application/pdf; charset=UTF-8");
    }

    /**
     * 理赔图片下载
     *
     * @param encryptHex
     * @param req
     * @param resp
     */
    @RequestMapping(value = "/iClaimService/IG_eLink/claim/claimImageJPGDownURL/down/execute/{encryptHex}")
    public void electronicGuaranteeUrlExecute(@PathVariable String encryptHex, HttpServletRequest req, HttpServletResponse resp) {
        log.warn("理赔下载图片参数：{} ，{}", encryptHex);
        // The encryptHex path segment is handed to the handler unchanged, together with the
        // servlet request and response.
        claimNoticeFileHandler.claimImageJpgDown(encryptHex, req, resp);
    }


}
