/*
 * Maps one disease row linked to a ration for MyBatis-Plus; Lombok builds getters, setters that
 * return this for chaining, and equals/hashCode that also compare BaseEntity fields. With no
 * @TableName, the table name follows MyBatis-Plus naming rules.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 保单关联疾病
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpRationPfchealth extends BaseEntity {

    private static final long serialVersionUID = 1L;

	@TableField("ration_health_id")
	private Long rationHealthId;

	@TableField("health_code")
	private String healthCode;

	@TableField("health_name")
	private String healthName;

	@TableField("health_ename")
	private String healthEname;

	@TableField("file_name")
	private String fileName;

	public static final String RATION_HEALTH_ID = "ration_health_id";

	public static final String HEALTH_CODE = "health_code";

	public static final String HEALTH_NAME = "health_name";

	public static final String HEALTH_ENAME = "health_ename";

	public static final String FILE_NAME = "file_name";
}
