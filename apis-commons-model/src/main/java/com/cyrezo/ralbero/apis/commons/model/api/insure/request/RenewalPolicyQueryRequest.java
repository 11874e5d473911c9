package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 *
 * {
 * "requestHead":{}, // 请求头
 * "requestBody":{} // 请求体
 * }
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RenewalPolicyQueryRequest {

    /**
     * 请求头
     */
    private RequestHeadDTO requestHead;

    /**
     * 请求体信息
     */
    private RenewalPolicyQueryRequestDTO requestBody;
}
