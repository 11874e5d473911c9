/*
 * Lombok data object for an underwriting review reply keyed by cDbid, carrying result, opinion and
 * time plus a list of CPayUrlDTO payment-code entries.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Builder
public class LitigationUwRequest {
    /**
     * 核保请求流水号
     */
    private String cDbid;
    /**
     * 审核结果
     */
    private String nShjg;
    /**
     * 审核意见
     */
    private String cShyj;
    /**
     * 审核时间
     */
    private Date dtShsj;
    /**
     * 付费码清单
     */
    private List<CPayUrlDTO> cPayUrls;
}
