package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 销售信息
 */
@Data
@Builder
@AllArgsConstructor
public class SalesDTO{
    /**
     * 个人销售代码
     */
    private String agentCode;
    /**
     * 个人销售员姓名
     */
    private String agentName;
    /**
     * 中介销售协议编号
     */
    private String agreementNo;
    /**
     * 中介销售协议名称
     */
    private String agreementName;
    /**
     * 销售性质 1个人 2中介
     */
    private String agentType;
    /**
     * 个人销售代码子类:
     * 1、当AgentType=1时，
     *      填  01销售人员01营销员，主要有专属代理人、独家代理人、兼业代理人、专职人员
     *         02销售人员09内勤
     * 2、当AgentType=2时，
     *      填 03中介
     */
    private String agentDetailType;
    /**
     * 负责人代码
     */
    private String handlerCode;
    /**
     * 负责人姓名
     */
    private String handlerName;
    /**
     * 团队代码
     */
    private String handlerTeamCode;
    /**
     * 团队名称
     */
    private String handlerTeamName;
    /**
     * 兼业代理人名称
     */
    private String channelSalesName;
    /**
     * 兼业代理人注册登记号
     */
    private String channelSalesLicenseNo;
    /**
     * 团队代码
     */
    private String groupNo;
    /**
     * 授权日期
     */
    private Date issueDate;
    /**
     * 销售展业类型
     */
    private String renewalType;
    /**
     * 分配渠道
     */
    private List<CommissionDTO> commissionList;
    /**
     * 银保信信息
     */
    private List<ExpandDTO> expands;
}
