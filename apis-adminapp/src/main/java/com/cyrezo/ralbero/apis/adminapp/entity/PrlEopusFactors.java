/*
 * Maps one pricing-factor row onto a MyBatis-Plus entity with the same Lombok setup as the other
 * entities: a plan code, an insured type, a calculation method, an integer range from numberFrom
 * to numberTo, and a BigDecimal value that keeps exact decimal amounts.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

@Data
@EqualsAndHashCode(callSuper=true)
@Accessors(chain = true)
@ToString
public class PrlEopusFactors extends BaseEntity {

    private static final long serialVersionUID=1L;

    /**
     * plan code
     */
    @TableField(value = "plan_code")
    private Long planCode;

    /**
     * insured api type
     */
    @TableField(value = "insured_type")
    private String insuredType;

    /**
     * age | family 年龄|家庭数量
     */
    @TableField(value = "calculate_method")
    private String calculateMethod;

    /**
     * 计算信息 范围开始
     */
    @TableField(value = "number_from")
    private Integer numberFrom;

    /**
     * 计算信息 范围结束
     */
    @TableField(value = "number_to")
    private Integer numberTo;

    /**
     * 价格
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
