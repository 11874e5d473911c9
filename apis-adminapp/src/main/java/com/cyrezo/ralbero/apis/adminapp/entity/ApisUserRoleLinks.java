/*
 * Maps one row linking a user to a role within a group, with creation, update and soft-delete
 * columns, onto a MyBatis-Plus entity; the string constants repeat the annotated column names so
 * query conditions can name columns without literals.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class ApisUserRoleLinks extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("user_id")
    private String userId;

    @TableField("group_id")
    private Long groupId;

    @TableField("date_created")
    private LocalDateTime dateCreated;

    @TableField("delete_date")
    private LocalDateTime deleteDate;

    @TableField("delete_flag")
    private Integer deleteFlag;

    @TableField("last_updated")
    private LocalDateTime lastUpdated;

    @TableField("role_id")
    private String roleId;
    private String oldRoleId;
 
    public static final String USER_ID = "user_id";

    public static final String GROUP_ID = "group_id";

    public static final String DATE_CREATED = "date_created";

    public static final String DELETE_DATE = "delete_date";

    public static final String DELETE_FLAG = "delete_flag";

    public static final String LAST_UPDATED = "last_updated";

    public static final String ROLE_ID = "role_id";
}
