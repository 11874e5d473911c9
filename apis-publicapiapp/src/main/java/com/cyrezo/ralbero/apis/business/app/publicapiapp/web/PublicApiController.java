/*
 * Exposes an HTTP endpoint that wraps an incoming third-party real-name verification request in a
 * standard request and hands it to the shared business service under the "realNameVerify"
 * operation key. The caller's userCode header is copied into the standard header, which is built
 * from the body's agency. Errors are always turned into a response body rather than an HTTP error.
 * Business exceptions keep their own code and message, any other exception maps to ERR_C10006, and
 * both echo the request's id and service name.
 */
package com.cyrezo.ralbero.apis.business.app.publicapiapp.web;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.ThirdPartyHead;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.ThirdPartyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.ThirdPartyResponse;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PublicApiController {
    private static final Logger logger = LoggerFactory.getLogger(PublicApiController.class);

    @Autowired
    ApisBusinessService apisBusinessService;
    /**
     * 实名认证
     */
    @RequestMapping("/publicApi/realNameVerify")
    public ThirdPartyResponse realNameVerify(@RequestBody ThirdPartyRequest request, @RequestHeader("userCode") String userCode) {
        // Stays null until execute returns, and is only read after that point.
        StanderResponse resp = null;
        try {
            logger.warn("实名认证接口开始：{}",System.currentTimeMillis());
            logger.warn("登录用户：{}",userCode);
            Date startTime = new Date();
            logger.warn("出单接口请求报文：{}", JSON.toJSONString(request));
            StanderRequest standerRequest = StanderRequest.builder().build();
            // The header is derived from the body's agency, so a request without a body fails here
            // and lands in the generic exception branch.
            standerRequest.setHeader(ThirdPartyRequest.initRequestHead(request.getBody().getAgency()));
            // Must run after the header is set, because the previous line replaces the header
            // object.
            standerRequest.getHeader().setUserCode(userCode);
            standerRequest.setThirdPartyRequest(request);
            // The operation name passed to execute selects which business flow handles the
            // request.
            resp = apisBusinessService.execute("realNameVerify", standerRequest);
            logger.warn("实名认证接口耗时：{}",System.currentTimeMillis()-startTime.getTime());
            logger.warn("出单接口响应报文：{}", JSON.toJSONString(resp));
            return resp.getThirdPartyResponse();
        } catch (ApisBusinessException e){
            // Business errors keep their own code and message and are not logged here, while
            // request id and service name are echoed back.
            return ThirdPartyResponse.builder().head(
                    ThirdPartyHead.builder()
                            .errorCode(e.getErrorCode())
                            .errorMessage(e.getMessage())
                            .requestId(request.getHead().getRequestId())
                            .serviceName(request.getHead().getServiceName())
                            .build()
            ).build();
        }catch (Exception e){
            // Only unexpected exceptions are logged with a stack trace before being reported as
            // ERR_C10006.
            logger.error(e.getMessage(), e);
            return ThirdPartyResponse.builder().head(
                    ThirdPartyHead.builder()
                            .errorCode(ChannelErrorCodeEnum.ERR_C10006.getKey())
                            .errorMessage(ChannelErrorCodeEnum.ERR_C10006.getValue())
                            .requestId(request.getHead().getRequestId())
                            .serviceName(request.getHead().getServiceName())
                            .build()
            ).build();
        }
    }

}
