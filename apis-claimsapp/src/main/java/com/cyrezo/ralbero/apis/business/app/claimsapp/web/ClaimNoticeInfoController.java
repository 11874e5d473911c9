/*
 * A single endpoint that forwards a StanderRequest to ApisBusinessService.execute under
 * "claimNoticeInfo". Putting @ResponseBody on the method of this @Controller serializes the
 * returned WebResponse as the response body, the same way @RestController does.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.web;

import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 接口Controller
 */
@Controller
public class ClaimNoticeInfoController {
    @Autowired
    ApisBusinessService apisBusinessService;

    /**
     * 理赔通知书接口
     *
     * @param request
     * @return
     */
    @RequestMapping("/claim/claimNoticeInfo/list")
    @ResponseBody
    public WebResponse claimNoticeInfo(@RequestBody StanderRequest request) {
        StanderResponse resp = null;
        try {
            // Only ApisBusinessException is caught; it becomes a failure that echoes the header
            // keys, or empty strings when the header is null. Other exceptions propagate, and
            // success omits the keys.
            resp = apisBusinessService.execute("claimNoticeInfo", request);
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
        }
    }
}
