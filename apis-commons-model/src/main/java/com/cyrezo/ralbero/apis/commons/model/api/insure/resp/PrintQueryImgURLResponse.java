/*
 * Envelope for the policy image query reply, pairing a ResponseHeadDTO header with a
 * PrintQueryImgURLResponseDTO body. Lombok adds the builder, the no-arg and all-args constructors,
 * equals, hashCode and toString around the hand-written accessors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 保单图片信息查询response
 */

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PrintQueryImgURLResponse {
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
    public PrintQueryImgURLResponseDTO getResponseBody() {
        return responseBody;
    }

    /**
     * 设置报文体
     * @param responseBody
     */
    public void setResponseBody(PrintQueryImgURLResponseDTO responseBody) {
        // Stores the reference as given, with no null check or copy.
        this.responseBody = responseBody;
    }

    /**
     * 响应的的报文头
     */
    private ResponseHeadDTO responseHead;
    /**
     * 响应的的报文体
     */
    private PrintQueryImgURLResponseDTO responseBody;
}
