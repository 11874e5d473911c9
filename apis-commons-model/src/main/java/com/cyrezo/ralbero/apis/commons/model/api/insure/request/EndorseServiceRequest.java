package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 批单服务
 */
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class EndorseServiceRequest {

    //    报文头
    private RequestHeadDTO requestHead;

    //    报文体
    private EndorseRequestDTO requestBody;
}
