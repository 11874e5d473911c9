/*
 * Wraps a payload in a MeiXinRequest envelope and posts it through HttpRequestService, returning
 * the parsed MeiXinResponse. The two public methods build the envelope the same way and differ
 * only in which handler adds authentication to the URL: MeiXinAuthHandler for convertAndSendYkf
 * and MeiXinYqAuthHandler for convertAndSendYq. Each envelope carries the request type, a fresh
 * hyphen-free UUID as request id, the configured companyId and a 14-digit yyyyMMddHHmmss timestamp
 * from the local clock.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.utils;

import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.lang.UUID;

import com.cyrezo.ralbero.apis.business.app.starter.entity.request.MeiXinRequest;
import com.cyrezo.ralbero.apis.business.app.starter.entity.response.MeiXinResponse;
import com.cyrezo.ralbero.apis.xxljob.executor.common.handler.MeiXinAuthHandler;
import com.cyrezo.ralbero.apis.xxljob.executor.common.handler.MeiXinYqAuthHandler;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 美行推送Util
 */
@Component
public class MxHttpPushUtil {
    @Value("${sign.meixin.companyId}")
    private String companyId;

    @Autowired
    HttpRequestService httpRequestService;
    @Autowired
    MeiXinAuthHandler meiXinAuthHandler;
    @Autowired
    MeiXinYqAuthHandler meiXinYqAuthHandler;

    /**
     * 美行转换dto
     * @param pushUrl
     * @param requestData
     * @param requestType
     * @param <T>
     * @return
     */
    public <T> MeiXinResponse<T> convertAndSendYkf(String pushUrl, Object requestData, String requestType){

        // The caller's URL is replaced by the version with authentication added, and only that
        // version is sent.
        pushUrl=meiXinAuthHandler.addAuthToUrl(pushUrl);
        // The request id is a new 32-character hex string on every call, since the hyphens are
        // stripped from the 36-character UUID.
        MeiXinRequest<?> meiXinRequest = MeiXinRequest.builder()
                .requestType(requestType)
                .requestId(UUID.fastUUID().toString().replaceAll("-",""))
                .companyId(companyId)
                .requestTime(LocalDateTimeUtil.format(LocalDateTime.now(),"yyyyMMddHHmmss"))
                .requestData(requestData)
                .build();
        // The response is parsed with the raw MeiXinResponse class, so the cast to T is unchecked;
        // a wrong T shows up only when the caller reads the data.
        return (MeiXinResponse<T>)httpRequestService.convertAndSendForAgent(pushUrl, meiXinRequest, MeiXinResponse.class,
                requestType);
    }

    /**
     * 美行转换dto
     * @param pushUrl
     * @param requestData
     * @param requestType
     * @param <T>
     * @return
     */
    public <T> MeiXinResponse<T> convertAndSendYq(String pushUrl, Object requestData, String requestType){
        // Same envelope as convertAndSendYkf, but the URL gets its authentication from
        // MeiXinYqAuthHandler.
        pushUrl=meiXinYqAuthHandler.addAuthToUrl(pushUrl);
        MeiXinRequest<?> meiXinRequest = MeiXinRequest.builder()
                .requestType(requestType)
                .requestId(UUID.fastUUID().toString().replaceAll("-",""))
                .companyId(companyId)
                .requestTime(LocalDateTimeUtil.format(LocalDateTime.now(),"yyyyMMddHHmmss"))
                .requestData(requestData)
                .build();
        // The same unchecked cast applies here, so T is not verified at runtime.
        return (MeiXinResponse<T>)httpRequestService.convertAndSendForAgent(pushUrl, meiXinRequest, MeiXinResponse.class,
                requestType);
    }
}
