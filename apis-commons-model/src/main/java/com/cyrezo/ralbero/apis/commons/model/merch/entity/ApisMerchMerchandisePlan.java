/*
 * Maps one row of a MyBatis-Plus table that ties a merchandise to a plan, with a validity window
 * and a status flag. Lombok generates getters and setters, and the setters return this so calls
 * can be chained.
 */
package com.cyrezo.ralbero.apis.commons.model.merch.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * Links one merchandise to one plan. Because callSuper is true, equals and hashCode also compare
 * the BaseEntity fields.
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisMerchMerchandisePlan extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 商品id
     */
    @TableField("merchandise_id")
    private Long merchandiseId;

    /**
     * 版本id
     */
    @TableField("plan_id")
    private Long planId;

    /**
     * 生效时间
     */
    @TableField("valid_date")
    private LocalDateTime validDate;

    /**
     * 失效时间
     */
    @TableField("invalid_date")
    private LocalDateTime invalidDate;

    /**
     * 是否有效
     */
    @TableField("valid_status")
    private Integer validStatus;


    public static final String MERCHANDISE_ID = "merchandise_id";

    public static final String PLAN_ID = "plan_id";

    public static final String VALID_DATE = "valid_date";

    public static final String INVALID_DATE = "invalid_date";

    public static final String VALID_STATUS = "valid_status";
}
