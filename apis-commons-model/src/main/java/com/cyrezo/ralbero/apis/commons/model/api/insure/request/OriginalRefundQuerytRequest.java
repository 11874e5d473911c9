package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 原退费查询请求对象
 */
@Data
@Builder
@AllArgsConstructor
public class OriginalRefundQuerytRequest {

    /**
     * 请求头
     */
    private RequestHeadDTO requestHead;

    /**
     * 保单号
     */
    private String policyNo;
}
