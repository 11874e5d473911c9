/*
 * MyBatis-Plus entity for one rating factor row. For a plan code, insured type and calculation
 * method, it maps a range of unit counts (numberFrom to numberTo) to a decimal value. Setters
 * return this for chaining, and equals/hashCode also include the BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.commons.model.eopus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class PrlEopusFactors extends BaseEntity {

    private static final long serialVersionUID=1L;

    /**
     * 险种代码
     */
    @TableField(value = "plan_code")
    private Long planCode;

    /**
     * 个人/团体
     */
    @TableField(value = "insured_type")
    private String insuredType;

    /**
     * 计算参数类型
     */
    @TableField(value = "calculate_method")
    private String calculateMethod;

    /**
     * 投保份数
     */
    @TableField(value = "number_from")
    private Integer numberFrom;

    /**
     * 投保份数
     */
    @TableField(value = "number_to")
    private Integer numberTo;

    /**
     * 工时补贴
     */
    @TableField(value = "value")
    private BigDecimal value;


    public static final String PLAN_CODE = "plan_code";

    public static final String INSURED_TYPE = "insured_type";

    public static final String CALCULATE_METHOD = "calculate_method";

    public static final String NUMBER_FROM = "number_from";

    public static final String NUMBER_TO = "number_to";

    public static final String VALUE = "value";

}
