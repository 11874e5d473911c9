/*
 * Lombok data object for a review outcome: dbid names the request, shjg and btgyy hold result and
 * rejection reason, shsj the time.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Builder
public class LitigationUwGeneralRequest {
    /**
     * 请求流水号
     */
    private String dbid;
    /**
     * 审核结果
     */
    private String shjg;
    /**
     * 不通过原因
     */
    private String btgyy;
    /**
     * 审核时间
     */
    private Date shsj;
}
