package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 核保结果节点
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ResultFromZzInsuredResultDTO {
    /**
     * 核保结论
     */
    private String uwResultCode;
}
