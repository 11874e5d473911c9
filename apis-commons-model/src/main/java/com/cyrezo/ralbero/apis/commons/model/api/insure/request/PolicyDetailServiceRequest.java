package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 查询保单请求实体对象
 */
@Data
@Builder
@AllArgsConstructor
public class PolicyDetailServiceRequest {
    /** 请求头信息 **/
    private RequestHeadDTO requestHead;

    /** 请求体信息 **/
    private PolicyDetailRequestDTO requestBody;
}
