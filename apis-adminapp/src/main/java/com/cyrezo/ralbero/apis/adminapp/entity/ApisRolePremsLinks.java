/*
 * Maps one role-to-permission link row for MyBatis-Plus, carrying creation, update and deletion
 * timestamps plus a logical-delete flag; Lombok adds chainable setters and equality that also
 * compares BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * 角色权限关联表
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisRolePremsLinks extends BaseEntity {

    private static final long serialVersionUID = 1L;

	@TableField("role_id")
	private Long roleId;

	@TableField("perm_id")
	private Long permId;

	/**
	 * These timestamps use LocalDateTime, which carries no zone offset.
	 */
	@TableField("date_created")
	private LocalDateTime dateCreated;

	@TableField("delete_date")
	private LocalDateTime deleteDate;

	/**
	 * 逻辑删除标志
	 */
	@TableField("delete_flag")
	private Integer deleteFlag;

	@TableField("last_updated")
	private LocalDateTime lastUpdated;

	public static final String ROLE_ID = "role_id";

	public static final String PERM_ID = "perm_id";

	public static final String DATE_CREATED = "date_created";

	public static final String DELETE_DATE = "delete_date";

	public static final String DELETE_FLAG = "delete_flag";

	public static final String LAST_UPDATED = "last_updated";
}
