/*
 * Holds one case-status message: channel, operation time, company case id, status, closing time,
 * adjustment explanation, payout amount and status, remark and extension entries. The times and
 * the amount are plain strings, so this class checks no format.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok adds accessors, equals, hashCode and toString. Only the all-field constructor exists, so
 * instances come from it or the builder.
 */
@Data
@Builder
@AllArgsConstructor
/**
 * 请求包体
 */
public class HzCaseStatusDto {

    /**
     * 平台渠道号
     */
    private String channelNo;

    /**
     * 操作时间
     */
    private String transTime;

    /**
     * 公司案件号
     */
    private String companyCaseId;

    /**
     * 案件状态
     */
    private String caseStatus;

    /**
     * 结案时间
     */
    private String endCaseTime;

    /**
     * 理算说明
     */
    private String adjustmentExplain;

    /**
     * 赔付金额
     */
    private String payAmount;

    /**
     * 赔付状态
     */
    private String payStatus;

    /**
     * 备注
     */
    private String remark;

    /**
     * 渠道预留字段
     */
    private List<ExtendInfo> actionContext;

}
