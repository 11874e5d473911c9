/*
 * Carries one granted product in a sale-management response body: commission rates, validity
 * dates, flags and product and plan names, all held as unparsed strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok's all-args constructor takes the fields in declaration order, so reordering them changes
 * its parameters.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class GrantedProductVo {
    private String productCode;           // 产品代码
    private String feeRate;               // 佣金比例
    private String realityFeeRate;        // 实际佣金比例
    /**
     * No date format is enforced here.
     */
    private String startDate;             // 生效起期
    private String endDate;               // 生效止期
    private String longEffectiveFlag;     // 长期生效标志
    private String effectiveFlag;         // 生效标志
    private String productCname;          // 产品中文名称
    private String productEname;          // 产品英文名称
    private String planCode;              // 产品计划
    private String planCname;             // 产品计划中文名称
    private String planEname;             // 产品计划英文名称
    private String feeLimitRate;          // 佣金变动区间
}
