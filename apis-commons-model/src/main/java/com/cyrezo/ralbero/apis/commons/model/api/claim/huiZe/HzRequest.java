package com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @Name: $HzRequest
 * @Description: 请求dto
 */
@Builder
@Data
@AllArgsConstructor
public class HzRequest {
    /**
     * 请求包体
     */
    private HzCaseStatusRequest request;
}
