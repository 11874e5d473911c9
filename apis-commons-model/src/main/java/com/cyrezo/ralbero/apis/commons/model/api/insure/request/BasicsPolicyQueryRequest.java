/*
 * Wraps a request head and a policy-query body into one request message.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The builder and no-args constructor both let either part stay null.
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BasicsPolicyQueryRequest {

    /**
     * 请求头
     */
    private RequestHeadDTO requestHead;

    /**
     * 请求体
     */
    private BasicsPolicyQueryRequestDTO requestBody;
}
