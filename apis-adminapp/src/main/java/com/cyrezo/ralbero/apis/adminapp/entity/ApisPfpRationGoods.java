/*
 * Maps one row linking a ration id to a goods id; Lombok supplies chained setters and equality
 * that also compares inherited fields.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 规则标的关联表
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper=true)
public class ApisPfpRationGoods extends BaseEntity {
    private static final long serialVersionUID = 1L;
    /** 
     * 关联规则id
     */
    @TableField("ration_id")
    private Long rationId;
    /** 
     * 关联标的库id
     */
    @TableField("goods_id")
    private Long goodsId;

    public static final String RATION_ID = "ration_id";
    public static final String GOODS_ID = "goods_id";

}
