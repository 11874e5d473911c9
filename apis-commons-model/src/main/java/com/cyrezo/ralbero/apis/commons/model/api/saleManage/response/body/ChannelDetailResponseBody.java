/*
 * Holds one channel's details for a response: the agent's code and name, its owning branch and its
 * start date there, the business platform and two flag strings, with the BD data nested as a
 * BDInfo.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the same members as for BDInfo, so equals and hashCode also compare the nested
 * bdInfo, which may be null.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ChannelDetailResponseBody {

    /**
     * 代理人编码
     */
    private String agentCode;

    /**
     * 渠道名称
     */
    private String agentName;

    /**
     * 所属机构
     */
    private String branchCode;

    /**
     * 该渠道在此机构的开始日期
     */
    private String agentStartDate;

    /**
     * 业务性质
     */
    private String platform;

    /**
     * 是否缴费类型
     */
    private String jfeeFlag;

    /**
     * 是否可以撤单
     */
    private String allowRetreat;

    /**
     * BD信息
     */
    private BDInfo bdInfo;



}
