package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description: 服务接口总报文对象类，在基础的请求报文基础上将请求主体body统一为EndorseListQueryRequestDTO
 **/
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class EndorseListQueryServiceRequest {
    /**
     * 报文头
     */
    private RequestHeadDTO requestHead;

    /**
     * 报文主体
     */
    private EndorseListQueryRequestDTO requestBody;
}
