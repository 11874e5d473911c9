package com.cyrezo.ralbero.apis.commons.model.api.claim.claimDocCollectInfo;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 理赔单证信息
 *
 */
@AllArgsConstructor
@Builder
@Data
public class ClaimDocInforRequestDTO {
    /**
     * 报案号
     */
    private String registNo;
    /**
     * 理赔申请时间
     */
    private Date claimApplyTime;
    /**
     * 任务输入时间
     */
    private Date notifyTime;

    /**
     * 提交时间
     */
    private Date submissionTime;
    /**
     * 补充要求时间
     */
    private Date supReqTime;

    /**
     * 补充回复时间
     */
    private Date supRespTime;
    /**
     * 任务当前状态
     */
    private String status;
    /**
     * 任务完成时间
     */
    private Date endTime;
    /**
     * 包号
     */
    private String packageNo;
    /**
     * 来源
     */
    private String source;

    /**
     * 出险类型(是否预制)
     */
    private String claimUpConfirmType;
    /**
     * 根据xml实际内容展示
     */
    private String msgContent;

    /**
     * 回传的单证清单
     */
    private List<ClaimDocCollectInfoDTO> collectInfoList;

}
