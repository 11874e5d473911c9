/*
 * Pairs a plan id with a ration id in one MyBatis-Plus row, with the same Lombok setup and
 * column-name constants as the plan entity; equality also covers BaseEntity fields, while toString
 * shows only these two.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@ToString
public class ApisMerchPlanRation extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("plan_id")
    private Long planId;

    @TableField("ration_id")
    private Long rationId;

    public static final String PLAN_ID = "plan_id";

    public static final String RATION_ID = "ration_id";


}
