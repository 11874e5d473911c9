/*
 * Maps a ration's linked services record for MyBatis-Plus, with Lombok chainable setters and
 * equality that includes BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 保单关联保障
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpRationServices extends BaseEntity {

    private static final long serialVersionUID = 1L;

	@TableField("ration_id")
	private Long rationId;

	@TableField("ration_code")
	private String rationCode;

	/**
	 * Version and status are boxed Integers, so they read as null when unset; check before
	 * unboxing.
	 */
	@TableField("ration_version")
	private Integer rationVersion;

	@TableField("valid_status")
	private Integer validStatus;

	public static final String RATION_ID = "ration_id";

	public static final String RATION_CODE = "ration_code";

	public static final String RATION_VERSION = "ration_version";

	public static final String VALID_STATUS = "valid_status";
}
