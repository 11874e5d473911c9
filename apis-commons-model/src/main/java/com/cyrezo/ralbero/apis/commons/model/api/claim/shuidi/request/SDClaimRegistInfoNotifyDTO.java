/*
 * Carries the fields of a claim report notification request as a Lombok data object: @Data
 * supplies accessors, equals, hashCode and toString, while @Builder and @AllArgsConstructor give
 * the only ways to create an instance, since no no-argument constructor is generated. The all-args
 * constructor takes the fields in declaration order, so reportMark follows caseLevel and precedes
 * adjustmentType.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 *理赔报案信息通知请求报文参数
 */
@Data
@Builder
@AllArgsConstructor
public class SDClaimRegistInfoNotifyDTO {


    /**
     *理赔编号
     */
    private String claimNo;

    /**
     *承保公司码
     */
    private String inscompanyId;

    /**
     *保单号
     */
    private String policyNo;

    /**
     *关系
     */
    private Integer relType;

    /**
     *报案人姓名
     */
    private String reporterName;

    /**
     *报案人手机号码
     */
    private String reporterMobile;

    /**
     *报案人email
     */
    private String reporterEmail;

    /**
     *报案人身份证号码
     */
    private String reporterIdCardNo;

    /**
     *出险时间
     */
    private String accdntTime;

    /**
     *出险地点
     */
    private String accdntAddress;

    /**
     *出险地点编码
     */
    private String accdntAddressCode;

    /**
     *出险原因
     */
    private String accdntReason;

    /**
     *出险类型 此字段可不填
     */
    private String accdntType;

    /**
     *出险类型 此字段可不填 详细描述
     */
    private String accdntDesc;

    /**
     *出险事故详细描述
     */
    private String jobDesc;

    /**
     *医院信息
     */
    private String hospitalInfo;

    /**
     *治疗情况字段非不可缺参数
     */
    private Integer treatStatus;

    /**
     *预期赔偿金额，可不填
     */
    private Integer exceptCost;

    /**
     * 大案标识
     * true-大案
     * false-小案
     */
    private Boolean caseLevel;

    public Integer getReportMark() {
        return reportMark;
    }

    /**
     * Likewise suppresses the Lombok setter; it stores any value, null included, without checking
     * it against the documented 0 and 1.
     */
    public void setReportMark(Integer reportMark) {
        this.reportMark = reportMark;
    }

    /**
     * 批次标识
     * 0-小批次
     * 1-大批次
     */
    private Integer reportMark;

    /**
     * 调整标识
     * 0-否
     * 1-是，当理赔案件调整赔付金额或案件状态时需要传调整标识
     */
    private Integer adjustmentType;


}
