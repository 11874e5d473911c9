/*
 * Carries the filters for an agent lookup: sales organisation, agent type and subtype, risk code,
 * agent code and name, and the date the query applies to.
 */
package com.cyrezo.ralbero.apis.commons.model.api.sale.request;

import lombok.Data;

import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for all seven fields.
 */
@Data
public class AgentQueryDTO {

    /**
     * 销售机构代码
     * */
    private String comCode;

    /**
     * 代理人类型
     * */
    private String agentType;

    /**
     * 代理人二级类型
     * */
    private String subAgentType;

    /**
     * 险种代码
     * */
    private String riskCode;

    /**
     * 代理人代码
     * */
    private String agentCode;

    /**
     * 代理人名称
     * */
    private String agentName;

    /**
     * 查询日期
     * */
    private Date queryDate;
}
