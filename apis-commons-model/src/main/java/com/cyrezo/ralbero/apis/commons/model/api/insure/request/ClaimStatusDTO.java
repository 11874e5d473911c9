package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 出险状态查询入参信息
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ClaimStatusDTO {
    /**
     * 保单号
     */
    private String policyNo;
    /**
     * 查询类型
     */
    private String type;
}
