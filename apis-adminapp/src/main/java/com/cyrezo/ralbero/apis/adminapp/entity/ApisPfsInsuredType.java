/*
 * Maps an insured type and its age range to the apis_pfs_insured_type table; it is the only entity
 * here that names its table explicitly. Lombok adds chainable setters and equality that includes
 * BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>
 * 被保人类型
 * </p>
 *
 */
@Data
@TableName("apis_pfs_insured_type")
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisPfsInsuredType extends BaseEntity {

    private static final long serialVersionUID = 1L;

	@TableField("insured_type")
	private String insuredType;

	@TableField("insured_name")
	private String insuredName;

	/**
	 * Both age bounds are boxed Integers, so either may be null when unset.
	 */
	@TableField("age_from")
	private Integer ageFrom;

	@TableField("age_to")
	private Integer ageTo;

	public static final String INSURED_TYPE = "insured_type";

	public static final String INSURED_NAME = "insured_name";

	public static final String AGE_FROM = "age_from";

	public static final String AGE_TO = "age_to";
}
