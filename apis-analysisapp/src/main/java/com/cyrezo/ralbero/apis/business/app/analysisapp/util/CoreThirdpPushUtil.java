/*
 * Builds a signed and encrypted request envelope for a third-party interface, sends it, and turns
 * any reply into a typed ThirdpResponse. The head carries the service name, the send time in epoch
 * milliseconds, and two dash-free UUIDs, the second prefixed with "upload". The serialized
 * envelope goes through CoreThirdpAuthHandler.addAuthToBody before HttpRequestService posts it,
 * and the reply goes through decryptBody before it is parsed. The two handler calls wrap the HTTP
 * call in that fixed order.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.util;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.impl.CoreThirdpAuthHandler;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpAgencyInfo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpHead;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.resp.ThirdpResponse;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 推送编码转换工具类
 */
@Component
public class CoreThirdpPushUtil {

    private static final Logger log = LoggerFactory.getLogger(CoreThirdpPushUtil.class);

    @Autowired
    HttpRequestService httpRequestService;

    @Autowired
    CoreThirdpAuthHandler coreThirdpAuthHandler;

    /**
     * 推送编码转换接口
     * @param pushUrl       推送地址
     * @param agencyInfo    代理人信息
     * @param requestData   请求报文
     * @param serviceName   接口编码
     * @param clazz         响应类对象
     * @return 解密后的响应，无响应时为null
     * @throws Exception
     */
    public <T> ThirdpResponse<T> convertAndSend(String pushUrl, ThirdpAgencyInfo agencyInfo, Object requestData,
                                            String serviceName, Class<T> clazz) throws Exception {
        // 1、报文拼装
        ThirdpHead head = ThirdpHead.builder().serviceName(serviceName)
                .sendTimestamp(System.currentTimeMillis())
                .uuid(UUID.fastUUID().toString().replaceAll("-", ""))
                .uploadId("upload" + UUID.fastUUID().toString().replaceAll("-", ""))
                .build();
        // The full envelope (head, agency, data) is serialized to plain JSON first, so the auth
        // handler receives readable text and returns the body that is actually sent.
        String sourceBody = JSON.toJSONString(ThirdpRequest
                .builder()
                .head(head)
                .agency(agencyInfo)
                .data(requestData)
                .build());
        // Logs the unencrypted request at warn level, so the plain payload reaches the logs on
        // every call.
        log.warn("加密前请求报文：{}", sourceBody);

        // 2、验签、加密、报文拼装
        String encodeBody = coreThirdpAuthHandler.addAuthToBody(sourceBody);

        // 3、发送请求
        String responseStr = httpRequestService.convertAndSendForThirdp(pushUrl, encodeBody, ThirdpResponse.class, serviceName);
        // Stays null when the HTTP call returns null or an empty string, so callers must handle a
        // null result as well as an empty data part.
        ThirdpResponse<T> response = null;
        if (ObjectUtil.isNotEmpty(responseStr)){
            // 4、报文解密
            responseStr = coreThirdpAuthHandler.decryptBody(responseStr);
            // Logs the decrypted reply before parsing, which helps when the JSON below fails to
            // map.
            log.warn("解密后返回报文：{}", responseStr);
            // 5、数据处理
            ThirdpResponse resp = JSON.parseObject(responseStr, ThirdpResponse.class);
            // The raw parse yields an untyped data value, so a fresh response is built that copies
            // only the head and then a typed data object.
            response = new ThirdpResponse<>();
            response.setHead(resp.getHead());
            if (ObjectUtil.isNotEmpty(resp.getData())){
                // Data is turned back into a JSON string and parsed again into the caller's class;
                // when data is empty the returned response has a head but null data.
                T uploadRiskResData = JSON.parseObject(resp.getData().toString(), clazz);
                response.setData(uploadRiskResData);
            }
        }

        return response;
    }

}
