/*
 * Lombok data object pairing the request serial number dbid with the operator's name and phone.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Builder
public class LitigationUpdateClerkRequest {
    /**
     * 请求流水号
     */
    private String dbid;
    /**
     * 操作员
     */
    private String clerkName;
    /**
     * 操作员手机
     */
    private String clerkPhone;

}
