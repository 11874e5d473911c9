package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * <p>
 * {"jtfyzd":[{"tbbh":"","dbid":"","bdh":"","shjg":1,"btgyy":"","shrq":"","yjtbje":"","sfqetb":1,"wqetbyy":""}]}
 * 核保接口
 */
@Data
@Builder
@AllArgsConstructor
@ToString
public class LitigationOnlineSurrenderUWRequest {


    /**
     * 投保编号
     */
    private String tbbh;

    /**
     * 对帐id
     */
    private String dbid;

    /**
     * 保单号
     */
    private String bdh;

    /**
     * 审核结果 1（退保成功）；0（退保失败）
     */
    private Integer shjg;

    /**
     * 驳回原因
     */
    private String btgyy;

    /**
     * 审核日期
     */
    private String shrq;

    /**
     * 预计退退保金额
     */
    private Long yjtbje;

    /**
     * 是否全额退保 1：是，2：否
     */
    private Integer sfqetb;

    /**
     * 未全额退保的原因
     * 核保意见，部分退保原因
     */
    private String wqetbyy;


}
