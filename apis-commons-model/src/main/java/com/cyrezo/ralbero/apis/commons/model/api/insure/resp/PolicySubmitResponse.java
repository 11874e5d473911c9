/*
 * Envelope for the reply to a new-policy submission, pairing a ResponseHeadDTO header with a
 * PolicySubmitResponseDTO body. Lombok adds the builder, both constructors, equals, hashCode and
 * toString, and the hand-written accessors take the place of the ones Lombok would generate.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 新增保单response
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PolicySubmitResponse {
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
    public PolicySubmitResponseDTO getResponseBody() {
        return responseBody;
    }

    /**
     * 设置报文体
     * @param responseBody
     */
    public void setResponseBody(PolicySubmitResponseDTO responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * Field order sets the parameter order of the all-args constructor, header first and then
     * body.
     */
    private ResponseHeadDTO responseHead;
    private PolicySubmitResponseDTO responseBody;
}
