/*
 * Groups a recharge reply into the common response header, its body and a returned value object.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * Fields left unset in the builder remain null.
 */
@Builder
@Data
@AllArgsConstructor
public class RechargePoaResponse implements Serializable {
    /**
     * 响应公共参数
     */
    private ResponseHeadDTO responseHead;
    /**
     * 响应body
     */
    private RechargePoaResponseDTO responseBody;
    /**
     * 响应返回值
     */
    private RechargePoaVoDTO responseVo;
}
