package com.cyrezo.ralbero.apis.commons.model.api.claim.request;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 外部提交影像件给直赔理赔
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimMediaCommitRequest {
    /**
     * 理赔任务节点号
     */
    private String bussNo;

    /**
     * 理赔事务号
     */
    private String claimTransactionId;

    /**
     * 系统来源标识
     */
    private String xmlFlag;

    /**
     * 影像件列表
     */
    private List<ClaimMedia> mediaList;
}
