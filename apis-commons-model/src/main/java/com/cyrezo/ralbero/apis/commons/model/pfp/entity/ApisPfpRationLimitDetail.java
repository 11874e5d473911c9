/*
 * Maps one row of a limit detail table to an object that MyBatis-Plus reads and writes through the
 * @TableField bindings, holding a limit id, name, English name, type, unit, category and sort
 * order.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Setters return this for chaining, and equals and hashCode also compare the BaseEntity fields.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpRationLimitDetail extends BaseEntity {
    private static final long serialVersionUID = 1L;
    @TableField("limit_id")
    private Long limitId;
    @TableField("limit_name")
    private String limitName;
    @TableField("limit_ename")
    private String limitEname;
    @TableField("limit_type")
    private String limitType;
    @TableField("limit_unit")
    private String limitUnit;
    @TableField("limit_category")
    private String limitCategory;
    @TableField("limit_sort")
    private Integer limitSort;


    /**
     * Each of the seven mapped columns has a matching name constant.
     */
    public static final String    LIMIT_ID = "limit_id";
    public static final String    LIMIT_NAME = "limit_name";
    public static final String    LIMIT_ENAME = "limit_ename";
    public static final String    LIMIT_TYPE = "limit_type";
    public static final String    LIMIT_UNIT = "limit_unit";
    public static final String    LIMIT_CATEGORY = "limit_category";
    public static final String    LIMIT_SORT = "limit_sort";
}
