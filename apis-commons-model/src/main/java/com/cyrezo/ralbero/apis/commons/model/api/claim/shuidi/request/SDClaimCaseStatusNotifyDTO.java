package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Instances can be made with the builder or with chained setters, since each setter returns this.
 * The all-args constructor follows field order, so moving fields changes its parameters. Amounts
 * are Integer counts of fen.
 */
@Builder
@Data
@AllArgsConstructor
@Accessors(chain = true)
public class SDClaimCaseStatusNotifyDTO {
    /**
     * 保单号
     */
    private String policyNo;
    /**
     * 案件号
     */
    private String claimNo;
    /**
     * 案件状态：-1 无赔；0 待补材料；8 撤销；10 立案；15 审核中；20 案件结论；22 预付中；25 核赔；45 回退；50 结案；
     */
    private Integer status;
    /**
     * 主险实际支付金额（该保单所有赔案累计支付），单位：分
     */
    private Integer payAmount;
    /**
     * 理赔审核备注
     */
    private String processRemark;
    /**
     * 最新节点再办理的时间
     */
    private String processTime;
    /**
     * 核赔通过回调地址
     */
    private String noticeUrl;
    /**
     * 理赔核赔人
     */
    private String chkClmUserNm;
    /**
     * 理赔核赔人工号
     */
    private String chkClmUserId;
    /**
     * 责任赔付数组
     */
    private List<DutyPayDTO> dutyPayList;
    /**
     * 保险公司出纳下达汇款时间
     */
    private String payTime;
    /**
     * 打款成功时间
     */
    private String paySuccessTime;
    /**
     * 打款失败时间
     */
    private String payFailTime;
    /**
     * 理赔结论类型：0 未判断；1 无赔；2 部分赔付；3 全额赔付；4 拒赔
     */
    private Integer claimUpConfirmType;
}
