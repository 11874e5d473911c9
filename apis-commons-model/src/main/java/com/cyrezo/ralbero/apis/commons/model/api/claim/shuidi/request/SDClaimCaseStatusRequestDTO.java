package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @description 案件状态变更请求参数
 */
@Data
@AllArgsConstructor
@Builder
public class SDClaimCaseStatusRequestDTO {
    /**
     * 报案号
     */
    private String registNo;

    /**
     * 赔案号
     */
    private String claimNo;

    /**
     * 结案号
     */
    private String endCaseNo;

    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 报案时间
     */
    private Date reportTime;

    /**
     * 案件状态
     */
    private String caseStatus;

    /**
     * 注销原因代码
     */
    private String cancelCode;

    /**
     * 注销原因说明
     */
    private String cancelReason;

    /**
     * 状态变更时间
     */
    private Date statusUpdateTime;

    /**
     * 支付编号
     */
    private String compensateNo;

    /**
     * 结案金额
     */
    private BigDecimal endCaseAmount;

    /**
     * 收款人信息
     */
    private List<PayeeInfo> payeeInfoList;

    /**
     * 是否核赔全伤拒赔标识
     */
    private String undwrtRejectFlag;

    /**
     * 核赔拒赔原因说明
     */
    private String rejectAudiStateExplain;

    /**
     * 核赔拒赔经办人
     */
    private String rejectAudiUserCode;

    /**
     * 核赔拒赔经办人名称
     */
    private String rejectAudiUserName;

    /**
     * 支付收付费标识
     */
    private String compensateType;
}
