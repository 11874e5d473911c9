/*
 * Describes a product in a sale-management response body, pairing its product and goods codes and
 * names with its list of plans.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class Product {
    private String productCode;        // 产品代码
    private String productName;        // 产品名称
    private String goodsCode;          // 商品代码
    private String goodsName;          // 商品名称
    /**
     * Stays null unless set, since neither the constructors nor the builder supply a default list.
     */
    private List<Plan> planList;       // 产品计划
}
