/*
 * Maps one plan rate row to a Java object for MyBatis-Plus. Each field is bound to its column by a
 * @TableField annotation that reads one of the string constants at the bottom of the class, so the
 * annotations and any query code share the same column names. Lombok generates the accessors, and
 * its setters return this so calls can be chained. equals and hashCode also compare the fields
 * inherited from BaseEntity.
 */
package com.cyrezo.ralbero.apis.commons.model.eopus.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

/**
 * 计划费率实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class PrlEopusPlanBenRate extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /** 计划代码 */
    @TableField(value = PLAN_CODE)
    private Long planCode;
    /** 起始天数 */
    @TableField(value = DAYS_FROM)
    private Integer daysFrom;
    /** 结束天数 */
    @TableField(value = DAYS_TO)
    private Integer daysTo;
    /** 投保人类型 */
    @TableField(value = INSURED_TYPE)
    private String insuredType;
    /** 算法 */
    @TableField(value = CAL_METHOD)
    private Integer calMethod;
    /** 基础保费 */
    @TableField(value = BASE_PREM)
    private BigDecimal basePrem;
    /** 参考保费 */
    @TableField(value = REFER_PREM)
    private BigDecimal referPrem;
    /** 性别 */
    @TableField(value = SEX)
    private Integer sex;
    /** 保障类型 */
    @TableField(value = OBJECT_TYPE)
    private String objectType;
    /** 分期数 */
    @TableField(value = INSTALLMENT_NUMBER)
    private Integer installmentNumber;
    /** 有无社保 0：无社保 ，1：有社保*/
    @TableField(value = SOCIAL_SECURITY)
    private Integer socialSecurity;
    /** 起站点 */
    @TableField(value = NUMBER_FROM)
    private Integer numberFrom;
    /** 止站点 */
    @TableField(value = NUMBER_TO)
    private Integer numberTo;

    public static final String PLAN_CODE = "plan_code";
    public static final String DAYS_FROM = "days_from";
    public static final String DAYS_TO = "days_to";
    public static final String INSURED_TYPE = "insured_type";
    public static final String CAL_METHOD = "cal_method";
    public static final String BASE_PREM = "base_prem";
    public static final String REFER_PREM = "refer_prem";
    public static final String SEX = "sex";
    public static final String OBJECT_TYPE = "object_type";
    public static final String INSTALLMENT_NUMBER = "installment_number";
    public static final String SOCIAL_SECURITY = "social_security";
    public static final String NUMBER_FROM = "number_from";
    public static final String NUMBER_TO = "number_to";


}
