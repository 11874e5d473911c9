/*
 * Holds the filters and paging for a non-car claim list query: case, claim and policy numbers,
 * holder identity, a report-time range, travel dates, and status, risk, plan and channel codes.
 * Lombok generates the accessors, equals, hashCode, toString, a no-argument constructor, a
 * constructor taking every field in declaration order, and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * The no-argument constructor starts pageSize at 10 and pageNo at 0, while the all-argument
 * constructor takes both exactly as passed. When fastjson serializes this object,
 * notQueryGoodInfoFlag is left out of the JSON.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ClaimQueryInfoDTO {

    /**
     * 出险编号
     */
    private String registNo;

    /**
     * 理赔案件号
     */
    private String claimNo;

    /**
     *  身份证件类型
     */
    private String identifyType;

    /**
     * 身份证件号
     */
    private String identifyNo;

    /**
     * 报案查询起期
     */
    private Date reportTimeStart;

    /**
     * 报案查询止期
     */
    private Date reportTimeEnd;

    /**
     * 用户代码
     */
    private String userCode;

    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 被保险人姓名
     */
    private String insuredName;

    /**
     * 实际航班号
     */
    private String actualFlightNo;

    /**
     * 报案日期
     */
    private Date reportTime;

    /**
     * 报案渠道
     */
    private String reportChannel;

    /**
     * 案件状态
     */
    private String status;

    /**
     * 险种代码
     */
    private String riskCode;

    /**
     * 起运/出发时间
     */
    private Date startDate;

    /**
     * 到达/返回时间
     */
    private Date endDate;

    /**
     * 套餐代码
     */
    private String planCode;

    /**
     * 每页数量
     */
    private int pageSize=10;

    /**
     * 第几页
     */
    private int pageNo=0;

    /**
     * 受损结果
     */
    private String damageResult;

    /**
     * 损失类型
     */
    private String lossTypes;

    /**
     * 报案方式
     */
    private String reportType;

    /**
     * 证明类型
     */
    private String identifyFlag;

    /**
     * 业务渠道
     */
    private String businessChannel;

    /**
     * 不查询商品信息标志，不参与序列化
     */
    @JSONField(serialize = false)
    private String notQueryGoodInfoFlag;

}
