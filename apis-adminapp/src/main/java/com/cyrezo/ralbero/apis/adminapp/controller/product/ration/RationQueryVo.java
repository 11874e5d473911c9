/*
 * Carries the rate list filters bound from request parameters for RationController's page search.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.product.ration;

import lombok.Data;

// 查询报价策略表单
@Data
public class RationQueryVo {
    private String rationFlag;        // 费率类型
    private String rationCode;        // 费率代码
    private String rationName;        // 费率名称
}
