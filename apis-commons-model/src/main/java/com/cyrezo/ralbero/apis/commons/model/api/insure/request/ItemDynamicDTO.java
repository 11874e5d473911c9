/*
 * Carries one item's descriptive fields; fastjson maps each camel-case field to an upper-case JSON
 * key, such as fieldAa to fieldAA.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class ItemDynamicDTO {

    /**
     * 标的描述信息项
     */
    private int itemNo;

    /**
     * 标的生产商
     */
    @JSONField(name = "fieldAA")
    private String fieldAa;

    /**
     * 产品名称
     */
    @JSONField(name = "fieldAB")
    private String fieldAb;

    /**
     * 产品型号
     */
    @JSONField(name = "fieldAC")
    private String fieldAc;
    
    /**
     * 车型编码：车型编码
     */
    @JSONField(name = "fieldAD")
    private String fieldAd;

    /**
     * 标志代码
     */
    @JSONField(name = "fieldBZ")
    private String fieldBz;
}
