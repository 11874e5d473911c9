/*
 * Maps one stored HTTP session row to a MyBatis-Plus entity, with Lombok generating getters,
 * chaining setters, equals, hashCode and toString from the instance fields. The string constants
 * repeat the annotated column names, so query code can name columns without literal strings.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p>
 * http session
 * </p>
 *
 */
@Data
@ToString
@EqualsAndHashCode(callSuper = false)
@Accessors(chain = true)
public class ApisSpringSession{

    private static final long serialVersionUID=1L;

    /**
     * Marked as the table key, so MyBatis-Plus id-based lookups and updates go through this
     * column.
     */
    @TableId("PRIMARY_ID")
    private String primaryId;

    @TableField("SESSION_ID")
    private String sessionId;

    /**
     * The time and interval fields are boxed, so they read as null when the column is null or
     * unset and need a check before unboxing.
     */
    @TableField("CREATION_TIME")
    private Long creationTime;

    @TableField("LAST_ACCESS_TIME")
    private Long lastAccessTime;

    @TableField("MAX_INACTIVE_INTERVAL")
    private Integer maxInactiveInterval;

    @TableField("EXPIRY_TIME")
    private Long expiryTime;

    @TableField("PRINCIPAL_NAME")
    private String principalName;

    public static final String PRIMARY_ID = "PRIMARY_ID";

    public static final String SESSION_ID = "SESSION_ID";

    public static final String CREATION_TIME = "CREATION_TIME";

    public static final String LAST_ACCESS_TIME = "LAST_ACCESS_TIME";

    public static final String MAX_INACTIVE_INTERVAL = "MAX_INACTIVE_INTERVAL";

    public static final String EXPIRY_TIME = "EXPIRY_TIME";

    public static final String PRINCIPAL_NAME = "PRINCIPAL_NAME";

}
