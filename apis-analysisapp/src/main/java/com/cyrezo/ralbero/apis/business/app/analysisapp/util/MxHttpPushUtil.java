/*
 * Wraps a business payload in a MeiXinRequest envelope and posts it through HttpRequestService,
 * returning the parsed MeiXinResponse. The two public methods build the same envelope and differ
 * only in which auth handler first rewrites the push URL. Each envelope carries the configured
 * companyId, the caller's requestType, a fresh request id and the current local time.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.util;

import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.lang.UUID;

import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.impl.MeiXinAuthHandler;
import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.impl.MeiXinYqAuthHandler;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MeiXinRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MeiXinResponse;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 美信推送
 */
@Component
public class MxHttpPushUtil {

    /**
     * Comes from the sign.meixin.companyId property and is placed in every envelope both methods
     * build.
     */
    @Value("${sign.meixin.companyId}")
    private String companyId;

    @Autowired
    HttpRequestService httpRequestService;

    @Autowired
    MeiXinAuthHandler meiXinAuthHandler;

    @Autowired
    MeiXinYqAuthHandler meiXinYqAuthHandler;


    public <T> MeiXinResponse<T> convertAndSendYkf(String pushUrl,Object requestData,String requestType){
        // The URL handed to the HTTP call is the one returned by meiXinAuthHandler, not the
        // caller's original string.
        pushUrl =meiXinAuthHandler.addAuthToUrl(pushUrl);
        // The id is a random UUID with its hyphens removed, giving 32 hex characters, and the time
        // is 14 digits in yyyyMMddHHmmss order.
        MeiXinRequest<?> meiXinRequest = MeiXinRequest.builder()
                .requestType(requestType)
                .requestId(UUID.fastUUID().toString().replaceAll("-",""))
                .companyId(companyId)
                .requestTime(LocalDateTimeUtil.format(LocalDateTime.now(),"yyyyMMddHHmmss"))
                .requestData(requestData)
                .build();

        // The response class is passed as raw MeiXinResponse.class, so T is not checked at runtime
        // and the cast is unchecked.
        return (MeiXinResponse<T>)httpRequestService.convertAndSendForAgent(pushUrl,meiXinRequest,MeiXinResponse.class,requestType);
    }

    /**
     * Same envelope and call as convertAndSendYkf, but meiXinYqAuthHandler adds the auth to the
     * URL.
     */
    public <T> MeiXinResponse<T> convertAndSendYq(String pushUrl,Object requestData,String requestType){
        pushUrl =meiXinYqAuthHandler.addAuthToUrl(pushUrl);
        MeiXinRequest<?> meiXinRequest = MeiXinRequest.builder()
                .requestType(requestType)
                .requestId(UUID.fastUUID().toString().replaceAll("-",""))
                .companyId(companyId)
                .requestTime(LocalDateTimeUtil.format(LocalDateTime.now(),"yyyyMMddHHmmss"))
                .requestData(requestData)
                .build();

        return (MeiXinResponse<T>)httpRequestService.convertAndSendForAgent(pushUrl,meiXinRequest,MeiXinResponse.class,requestType);
    }
}
