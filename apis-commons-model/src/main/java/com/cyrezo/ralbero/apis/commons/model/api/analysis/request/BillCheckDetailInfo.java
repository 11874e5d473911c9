/*
 * Carries one bill-check entry for an analysis request: a business type code, the bill's business
 * id, the amount involved and the time of the business.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates accessors, equals, hashCode and a builder; there is no no-argument constructor,
 * so instances come only from the builder or the four-argument constructor taking the fields in
 * declared order.
 */
@Builder
@AllArgsConstructor
@Data
public class BillCheckDetailInfo {

    /**
     * 账单类型 “01”-请求报文中的责任发票信息 本案报案
     * “02”-请求报文中的责任发票信息 独立索赔
     * “03”-请求报文中的责任费用类别分项
     * “04”-请求报文中的非责任发票信息
     * “05”-返回给judicial字段
     */
    private String checkBusinessType;

    /**
     * 账单业务id
     */
    private String checkPk;

    /**
     * 涉及金额
     */
    private BigDecimal checkPremium;

    /**
     * 业务时间
     */
    private Date businessTime;
}
