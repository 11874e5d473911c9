package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 自主筹款方案查询服务请求描述类
 */
@Data
@AllArgsConstructor
@Builder
public class AuthorizePlanQueryRequest {

    /**
     * 请求头部信息
     */
    private RequestHeadDTO requestHead;

    /**
     * 请求消息体
     */
    private AuthorizePlanQueryRequestDTO requestBody;
}
