/*
 * Maps one row of table apis_busi_uw_result to an object through MyBatis-Plus, with Lombok
 * generating accessors and setters that return this so calls can be chained. Equals and hashCode
 * also compare the fields inherited from BaseEntity. The four fields marked exist = false are
 * never read from or written to the table; they only carry extra values with the entity in memory.
 * The string constants at the end repeat column names for building query conditions without
 * scattering literals.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>
 * 核保返回结果表
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@TableName("apis_busi_uw_result")
@EqualsAndHashCode(callSuper = true)
public class ApisBusiUwResult extends BaseEntity {

    /**
     * Fixed at 1. Changing it stops instances serialized under the old value from being
     * deserialized.
     */
    private static final long serialVersionUID=1L;

    /**
     * 核保id
     */
    @TableField("uw_id")
    private String uwId;

    /**
     * 核保结果代码
     */
    @TableField("uw_rs_code")
    private String uwRsCode;

    /**
     * 保险当事人的核保结果
     */
    @TableField("ps_rs")
    private String psRs;

    /**
     * 核保结果描述
     */
    @TableField("uw_rs")
    private String uwRs;

    /**
     * 核保结果:拒绝理由
     */
    @TableField("uw_rs_reason")
    private String uwRsReason;

    /**
     * 勾兑结果:异常原因
     */
    @TableField("except_reason")
    private String exceptReason;

    /**
     * 保险当事人的核保结果:加费率
     */
    @TableField("add_fee_rate")
    private BigDecimal addFeeRate;

    /**
     * 核保结果有效期
     */
    @TableField("uw_expire_time")
    private LocalDateTime uwExpireTime;

    /**
     * 核保限制条款
     */
    @TableField("limit_reason")
    private String limitReason;

    /**
     * 主被保人
     */
    @TableField("main")
    private String main;

    /**
     * 勾兑结果:备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 姓名
     */
    @TableField(exist = false)
    private String name;

    /**
     * 证件类型
     */
    @TableField(exist = false)
    private String idType;

    /**
     * 证件号
     */
    @TableField(exist = false)
    private String idNo;

    /**
     * 核保险种详情
     */
    @TableField(exist = false)
    private String rationCode;


    public static final String UW_ID = "uw_id";

    public static final String UW_RS_CODE = "uw_rs_code";

    public static final String PS_RS = "ps_rs";

    public static final String UW_RS = "uw_rs";

    public static final String UW_RS_REASON = "uw_rs_reason";

    public static final String EXCEPT_REASON = "except_reason";

    /**
     * Names the column behind addFeeRate, which holds a BigDecimal rate.
     */
    public static final String ADDFEERATE = "add_fee_rate";

    /**
     * Names the column behind uwExpireTime, which holds a LocalDateTime.
     */
    public static final String UW_EXPIRE_TIME = "uw_expire_time";

    public static final String MAIN = "main";

    /**
     * Names the remark column, which is separate from the non-persisted fields above.
     */
    public static final String REMARK = "remark";
}
