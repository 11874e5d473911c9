/*
 * Links one merchandise id to one plan id as a MyBatis-Plus entity, with both column names
 * repeated as constants. BaseEntity has no import here, so it resolves to the class of that name
 * in this package.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * ApisMerchMerchandisePlan 对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisMerchMerchandisePlan extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 商品id
     */
    @TableField("merchandise_id")
    private Long merchandiseId;

    /**
     * 计划ID
     */
    @TableField("plan_id")
    private Long planId;

    public static final String MERCHANDISE_ID = "merchandise_id";

    public static final String PLAN_ID = "plan_id";

}
