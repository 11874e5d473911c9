/*
 * Pairs a request head with a plan detail query body, built through Lombok's builder or all-args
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
public class PlanDetailQueryRequest {

    /**
     * requestHead: 报文头数据段
     * <p>
     * requestBody         报文体数据段
     */

    private RequestHeadDTO requestHead;
    private PlanDetailQueryRequestDTO requestBody;

}
