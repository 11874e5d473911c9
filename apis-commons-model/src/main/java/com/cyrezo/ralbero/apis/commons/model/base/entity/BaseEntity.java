/*
 * Base class that table entities extend to inherit an id plus creator, modifier, timestamp and
 * deletion columns. Lombok generates chained setters, so calls like new X().setA(a).setB(b)
 * compile and return the same object.
 */
package com.cyrezo.ralbero.apis.commons.model.base.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Date;

/**
 * Columns shared by every table; filled by the MetaObjectHandler of the mybatis config.
 */
@Data
@Accessors(chain = true)
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Values for the deleted column: 1 is the TRUE flag and 0 the FALSE flag, kept as Integer to
     * match the field type.
     */
    public static final Integer DELETE_FLAG_TRUE = 1;
    public static final Integer DELETE_FLAG_FALSE = 0;

    @TableId("id")
    private Long id;

    @TableField("creator")
    private String creator;

    @TableField("modifier")
    private String modifier;

    @TableField(value = "create_time", fill = FieldFill.INSERT)
    private Date createTime;

    /**
     * Marked INSERT_UPDATE, so MyBatis-Plus auto-fill may set it on both inserts and updates
     * rather than only on inserts.
     */
    @TableField(value = "update_time", fill = FieldFill.INSERT_UPDATE)
    private Date updateTime;

    @TableField("deleted")
    private Integer deleted;

    @TableField(value = "delete_time", fill = FieldFill.INSERT_UPDATE)
    private Date deleteTime;
}
