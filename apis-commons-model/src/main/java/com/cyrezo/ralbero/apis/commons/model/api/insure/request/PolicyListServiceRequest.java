/*
 * Carries the head and query body of a policy list request, built with Lombok's builder or
 * all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class PolicyListServiceRequest {
    /**
     * 请求头信息
     **/
    private RequestHeadDTO requestHead;

    /**
     * 请求体信息
     **/
    private PolicyListQueryRequestDTO requestBody;
}
