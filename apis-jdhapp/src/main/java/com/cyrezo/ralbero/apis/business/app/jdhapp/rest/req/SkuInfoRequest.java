/*
 * Request payload for one drug SKU line: drug name, SKU id, price in fen and purchase quantity.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req;

import lombok.Data;

@Data
public class SkuInfoRequest {

    /**
     * 商品名
     */
    private String drugName;

    /**
     * SKUID
     */
    private Long skuId;

    /**
     * 京东价，分为单位
     */
    private Integer skuPrice;

    /**
     * 商品购买数量
     */
    private Integer skuCount;

}
