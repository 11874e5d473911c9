/*
 * Maps a plan row through MyBatis-Plus, binding each field to the column named in its @TableField,
 * with further columns inherited from BaseEntity; rationId holds the Long key of the associated
 * ration.
 */
package com.cyrezo.ralbero.apis.commons.model.merch.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * Lombok generates accessors, and chain = true makes setters return this, so new
 * ApisMerchPlan().setPlanCode(c).setPlanName(n) composes; equals and hashCode also include
 * BaseEntity state.
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisMerchPlan extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 费率id
     */
    @TableField("ration_id")
    private Long rationId;

    /**
     * 版本编码
     */
    @TableField("plan_code")
    private String planCode;

    /**
     * 版本名
     */
    @TableField("plan_name")
    private String planName;

    /**
     * 版本号
     */
    @TableField("plan_version")
    private String planVersion;

    /**
     * 保单类型
     */
    @TableField("policy_type")
    private String policyType;

    /**
     * 国家标识
     */
    @TableField("nation_flag")
    private String nationFlag;

    /**
     * 协商方案
     */
    @TableField("argue_solution")
    private String argueSolution;

    public static final String RATION_ID = "ration_id";

    public static final String PLAN_CODE = "plan_code";

    public static final String PLAN_NAME = "plan_name";

    public static final String PLAN_VERSION = "plan_version";

}
