package com.cyrezo.ralbero.apis.commons.model.api.claim.claimCaseStatus;

import com.cyrezo.ralbero.apis.commons.model.api.claim.claimDocCollectInfo.ClaimDocCollectInfoDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 推送前端赔付状态DTO
 */
@Data
@AllArgsConstructor
@Builder
public class ClaimCaseStatusRequestDTO {


    /**
     * 关联报案号
     */
    private String registNo;

    /**
     * 关联任务号
     */
    private String claimNo;

    /**
     * 批次号
     */
    private String endCaseNo;


    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 报案时间
     */
    private java.util.Date reportTime;

    /**
     * 理赔状态
     */
    private String caseStatus;

    /**
     * 状态更新时间
     */
    private java.util.Date statusUpdateTime;

    /**
     * 拒赔理由代码
     */
    private String cancelCode;

    /**
     * 拒赔原因
     */
    private String cancelReason;

    /**
     * 支付日期
     */
    private java.util.Date payTime;

    /**
     * 赔付金额
     */
    private BigDecimal sumRealPay;

    /**
     * 结案通知书地址
     */
    private String noticeUrl;

    /**
     * 赔付凭证号
     */
    private String compensateNo;

    /**
     * 收款人名称
     */
    private String payeeName;

    /**
     * 收款人账号
     */
    private String accountNo;

    /**
     * 结案金额
     */
    private BigDecimal endCaseAmount;

    /**
     * 赔付状态
     */
    private String payStatus;

    /**
     * 收款人IC回复
     */
    private String icText;

    /**
     * 入账明细
     */
    private List<ClaimDocCollectInfoDTO> collectInfoList;

}
