/*
 * Envelope for the underwriting-notice reply, pairing a ResponseHeadDTO header with a
 * PolicyUnderwritResponseDTO body. It has no @NoArgsConstructor, so its only constructor takes the
 * header and then the body. Callers build it either through that constructor or through the Lombok
 * builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 核保通知接口
 */
@Data
@Builder
@AllArgsConstructor
public class PolicyUnderwritResponse {
    /**
     * 获取报文头信息
     * @return
     */
    public ResponseHeadDTO getResponseHead() {
        return responseHead;
    }

    /**
     * 设置报文头信息
     * @param responseHead
     */
    public void setResponseHead(ResponseHeadDTO responseHead) {
        this.responseHead = responseHead;
    }

    /**
     * 获取报文体
     * @return
     */
    public PolicyUnderwritResponseDTO getResponseBody() {
        return responseBody;
    }

    /**
     * 设置报文体
     * @param responseBody
     */
    public void setResponseBody(PolicyUnderwritResponseDTO responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * 响应的的报文头
     */
    private ResponseHeadDTO responseHead;
    /**
     * 响应的的报文体
     */
    private PolicyUnderwritResponseDTO responseBody;
}
