/*
 * Pairs a request head with a policy calculation body, built through Lombok's builder or all-args
 * constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 操作参数说明
 */

@Data
@Builder
@AllArgsConstructor
public class PolicyCalculateServiceRequest {

    /**
     * requestHead:  请求报文头
     * <p>
     * requestBody:  请求报文体信息
     */

    private RequestHeadDTO requestHead;
    /**
     * The builder leaves any field that is not set as null.
     */
    private PolicyCalculateServiceRequestDTO requestBody;

}
