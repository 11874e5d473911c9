/*
 * Links one planId to one rationId per row, mapped through MyBatis-Plus with shared columns
 * inherited from BaseEntity; both keys are Long wrappers and can be null.
 */
package com.cyrezo.ralbero.apis.commons.model.merch.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 版本费率集合(ApisMerchPlanRation)表实体类
 */
@SuppressWarnings("serial")
@Getter
@Setter
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisMerchPlanRation extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 版本id
     */
    @TableField("plan_id")
    private Long planId;

    /**
     * 费率号
     */
    @TableField("ration_id")
    private Long rationId;


    public static final String PLAN_ID = "plan_id";

    public static final String RATION_ID = "ration_id";

}
