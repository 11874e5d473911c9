/*
 * Maps one stored session attribute to a MyBatis-Plus entity, keeping its name and its value as a
 * JDBC Blob; Lombok supplies accessors, chaining setters, equals, hashCode and toString.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.sql.Blob;

/**
 * <p>
 * httpsession_data
 * </p>
 *
 */
@Data
@ToString
@EqualsAndHashCode(callSuper = false)
@Accessors(chain = true)
public class ApisSpringSessionAttributes {

    private static final long serialVersionUID=1L;

    /**
     * Only this session key column is marked as the id, so MyBatis-Plus id operations address rows
     * by that value alone.
     */
    @TableId("SESSION_PRIMARY_ID")
    private String sessionPrimaryId;

    @TableField("ATTRIBUTE_NAME")
    private String attributeName;

    @TableField("ATTRIBUTE_BYTES")
    private Blob attributeBytes;

    public static final String SESSION_PRIMARY_ID = "SESSION_PRIMARY_ID";

    public static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";

    public static final String ATTRIBUTE_BYTES = "ATTRIBUTE_BYTES";

}
