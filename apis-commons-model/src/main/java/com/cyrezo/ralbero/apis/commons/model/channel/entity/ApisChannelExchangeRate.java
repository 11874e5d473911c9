/*
 * Maps one exchange-rate row to table columns through MyBatis-Plus. Each field's @TableField names
 * its column through a constant declared below it. Lombok supplies chained setters, getters and
 * equals/hashCode, and equality includes the BaseEntity fields. The rate is held as BigDecimal,
 * and the dates as java.time values without a time zone.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Accessors(chain = true)
public class ApisChannelExchangeRate extends BaseEntity {
	private static final long serialVersionUID = 1L;
	@TableField(value = GID)
	private String gid;
	@TableField(value = EXCH_DATE)
	private LocalDate exchDate;
	/**
	 * base is a boxed Integer, so an unset column comes back as null. Unboxing it into an int
	 * would then throw.
	 */
	@TableField(value = BASE)
	private Integer base;
	@TableField(value = BASE_CURRENCY)
	private String baseCurrency;
	@TableField(value = EXCH_CURRENCY)
	private String exchCurrency;
	/**
	 * BigDecimal keeps the stored decimal digits exactly, where a double could not hold a rate
	 * like 0.1 exactly.
	 */
	@TableField(value = EXCH_RATE)
	private BigDecimal exchRate;
	@TableField(value = VALID_IND)
	private String validInd;
	@TableField(value = REMARK)
	private String remark;
	@TableField(value = FLAG)
	private String flag;
	@TableField(value = EXCH_TYPE)
	private String exchType;
	/**
	 * LocalDateTime carries no zone or offset.
	 */
	@TableField(value = MODIFIED_TIME)
	private LocalDateTime modifiedTime;

	/**
	 * Each constant is the exact column name its field maps to.
	 */
	public static final String GID = "gid";
	public static final String EXCH_DATE = "exch_date";
	public static final String BASE = "base";
	public static final String BASE_CURRENCY = "base_currency";
	public static final String EXCH_CURRENCY = "exch_currency";
	public static final String EXCH_RATE = "exch_rate";
	public static final String VALID_IND = "valid_ind";
	public static final String REMARK = "remark";
	public static final String FLAG = "flag";
	public static final String EXCH_TYPE = "exch_type";
	public static final String MODIFIED_TIME = "modified_time";

}
