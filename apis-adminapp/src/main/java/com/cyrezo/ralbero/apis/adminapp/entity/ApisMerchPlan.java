/*
 * Maps one merchant plan row through MyBatis-Plus, binding each field to the column named in its
 * @TableField, while Lombok generates accessors, equals, hashCode and toString. Chained accessors
 * make each setter return this, so a plan can be filled in one expression. The constants repeat
 * the column names as strings for code that must name columns directly.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.Date;

/**
 * Equality includes the fields inherited from BaseEntity, but the generated toString prints only
 * the fields declared here.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@ToString
public class ApisMerchPlan extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("ration_id")
    private Long rationId;

    @TableField("plan_code")
    private String planCode;

    @TableField("plan_name")
    private String planName;

    @TableField("plan_version")
    private String planVersion;

    @TableField("valid_date")
    private Date validDate;

    @TableField("invalid_date")
    private Date invalidDate;

    @TableField("valid_flag")
    private Integer validFlag;

    @TableField("policy_type")
    private String policyType;

    @TableField("nation_flag")
    private String nationFlag;

    @TableField("argue_solution")
    private String argueSolution;



    /**
     * Static fields are skipped by Lombok, so these constants get no accessors and play no part in
     * equality or toString.
     */
    public static final String RATION_ID = "ration_id";

    public static final String PLAN_CODE = "plan_code";

    public static final String PLAN_NAME = "plan_name";

    public static final String PLAN_VERSION = "plan_version";

    public static final String VALID_DATE = "valid_date";

    public static final String INVALID_DATE = "invalid_date";

    public static final String VALID_FLAG = "valid_flag";

    public static final String POLICY_TYPE = "policy_type";

    public static final String NATION_FLAG = "nation_flag";

    public static final String ARGUE_SOLUTION = "argue_solution";

}
