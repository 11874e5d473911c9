/*
 * Maps one row of the limit detail table to a MyBatis-Plus entity, with Lombok-generated
 * accessors, chainable setters and equality that includes the BaseEntity fields. limitId holds the
 * parent row's id. As in the other entities, every @TableField column name is repeated as a public
 * constant, and the two copies must stay identical.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * @desc 限额详细表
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

    /**
     * Integer wrapper, so an unset sort order stays null instead of defaulting to 0.
     */
    @TableField("limit_sort")
    private Integer limitSort;


    /**
      * 字段名常量-主表id
     */
    public static final String LIMIT_ID = "limit_id";
    /**
     * 字段名常量-限额名称
     */
    public static final String LIMIT_NAME = "limit_name";
    /**
     * 字段名常量-限额名称英文
     */
    public static final String LIMIT_ENAME = "limit_ename";
    /**
     * 字段名常量-限额类型
     */
    public static final String LIMIT_TYPE = "limit_type";
    /**
     * 字段名常量-限额单位
     */
    public static final String LIMIT_UNIT = "limit_unit";
    /**
     * 字段名常量-限额类别
     */
    public static final String LIMIT_CATEGORY = "limit_category";
    /**
     * 字段名常量-排序
     */
    public static final String LIMIT_SORT = "limit_sort";
}
