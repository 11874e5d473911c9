/*
 * Maps one channel configuration row to table columns through MyBatis-Plus. Each field's
 * @TableField names its column through one of the string constants at the bottom. Lombok generates
 * getters, setters that return the object for chaining, and equals/hashCode that also compare the
 * BaseEntity fields. Adding a column means adding both a field and its constant.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Accessors(chain = true)
public class ApisChannelConfigs extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * The annotation can refer to USER_CODE although it is declared further down, because it is a
	 * compile-time constant. Editing any constant's text changes the column its field maps to.
	 */
	@TableField(value = USER_CODE)
	private String userCode;
	@TableField(value = CONFIG_CODE)
	private String configCode;
	@TableField(value = CONFIG_NAME)
	private String configName;
	/**
	 * The class does no conversion, so configValue stays a String whatever valueType holds.
	 */
	@TableField(value = CONFIG_VALUE)
	private String configValue;
	@TableField(value = VALUE_TYPE)
	private String valueType;
	@TableField(value = REMARK)
	private String remark;
	@TableField(value = PRODUCT_CODE)
	private String productCode;
	@TableField(value = CHANNEL_CODE)
	private String channelCode;
	@TableField(value = RATION_CODE)
	private String rationCode;
	/**
	 * Both date fields use java.util.Date, unlike the java.time types in the exchange-rate entity.
	 */
	@TableField(value = EFFECTIVE_DATE)
	private Date effectiveDate;
	@TableField(value = EXPIRE_DATE)
	private Date expireDate;
	@TableField(value = COM_CODE)
	private String comCode;

	/**
	 * The constants are listed in a different order from the fields, so match each field to its
	 * column by name.
	 */
	public static final String USER_CODE = "user_code";
	public static final String CONFIG_CODE = "config_code";
	public static final String CONFIG_NAME = "config_name";
	public static final String CONFIG_VALUE = "config_value";
	public static final String VALUE_TYPE = "value_type";
	public static final String REMARK = "remark";
	public static final String CHANNEL_CODE = "channel_code";
	public static final String PRODUCT_CODE = "product_code";
	public static final String RATION_CODE = "ration_code";
    public static final String COM_CODE = "com_code";
    public static final String EFFECTIVE_DATE = "effective_date";
    public static final String EXPIRE_DATE = "expire_date";
}
