package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;

/**
 * 登记信息
 *
 */
@Data
@Builder
@AllArgsConstructor
public class RegistInfo {

    /**
     * 报案时间
     */
    private Date reportTime;

    /**
     * 发生时间
     */
    private Date consultationTime;

    /**
     * 报案类型-名称
     */
    private  String reportType;

    /**
     * 报案渠道-名称
     */
    private String reportChannel;

    /**
     * 报案人姓名
     */
    private String reportorName;

    /**
     * 报案号
     */
    private String registNo;

    /**
     * 报案人电话
     */
    private String reportorPhone;

    /**
     * 报案人邮箱
     */
    private String reportorEmail;

    /**
     * 报案人关系-名称
     */
    private  String reportorRelation;

    /**
     * 联系人姓名
     */
    private String linkerName;

    /**
     * 联系人电话
     */
    private String linkerPhone;

    /**
     * 联系人邮箱
     */
    private String linkerEmail;

    /**
     * 登记员代码
     */
    private String firstRegUserCode;

    /**
     * 是否人伤
     */
    private String mercyFlag;

    /**
     * 呼叫中心号
     */
    private String callId;

    /**
     * 是否大案
     */
    private String isMajorCase;

    /**
     * 分公司代码
     */
    private String makeCom;

    /**
     * 险种代码
     */
    private String riskCode;

    /**
     * 机构代码
     */
    private String comCode;

    /**
     * 经办人代码
     */
    private String operatorCode;
    /**
     * 接触人
     */
    private String claimant;
    /**
     * 是否注销
     */
    private String cancelFlag;
    /**
     * 注销日期
     */
    private Date cancelTime;

}
