package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 出险状态查询返回信息
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ClaimStatusResponseDTO {
    /**
     * 保险公司返回消息代码
     */
    private String responseCode;
    /**
     * 保险公司返回错误信息
     */
    private String errorMessage;
    /**
     * 返回赔款层次信息
     */
    private ClaimFeeDTO claimFeeVo;
}
