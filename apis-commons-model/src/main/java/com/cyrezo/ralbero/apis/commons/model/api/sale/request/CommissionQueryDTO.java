/*
 * Holds the criteria for a commission query, keyed by organisation, risk, product, plan, agent, BD
 * and main-insurance codes; Jackson maps the BD code to the JSON name "bDCode" instead of the
 * default "bdCode".
 */
package com.cyrezo.ralbero.apis.commons.model.api.sale.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * No field is initialised, so any criterion a caller leaves out stays null.
 */
@Data
public class CommissionQueryDTO {
    /**
     * 机构代码
     * */
    private String comCode;

    /**
     * 险种代码
     * */
    private String riskCode;

    /**
     * 产品代码
     * */
    private String productCode;

    /**
     * 计划代码
     * */
    private String planCode;

    /**
     * 代理人代码
     * */
    private String agentCode;

    /**
     * BD代码
     * */
    @JsonProperty("bDCode")
    private String bdCode;

    /**
     * 主险类型
     * */
    private String mainInsureType;

    /**
     * 主险代码
     * */
    private String mainInsureCode;
}
