/*
 * Maps one row of the supported payment method detail table to a MyBatis-Plus entity, with Lombok
 * generating chained setters and equality that includes BaseEntity fields. paumentId is a Long
 * referring to a payment method row, and each detail carries its own code and name.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 支持的支付方式详细信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisPfpProductPaymentDetails extends BaseEntity {
    private static final long serialVersionUID = 1L;
    /**
     * 险种代码
     */
    @TableField("clause_code")
    private String clauseCode;
    /**
     * 险别
     */
    @TableField("kind_code")
    private String kindCode;
    /**
     * 支付方式
     */
    @TableField("payment_code")
    private String paymentCode;
    /**
     * 支付方式明细名称
     */
    @TableField("payment_detail_name")
    private String paymentDetailName;
    /**
     * 支付方式主键ID
     */
    @TableField("paument_id")
    private Long paumentId;
    /**
     * 支付明细代码
     */
    @TableField("payment_detail_code")
    private String paymentDetailCode;
    public static final String CLAUSE_CODE = "clause_code";
    public static final String KIND_CODE = "kind_code";
    public static final String PAYMENT_CODE = "payment_code";
    public static final String PAYMENT_DETAIL_NAME = "payment_detail_name";
    public static final String PAUMENT_ID = "paument_id";
    public static final String PAYMENT_DETAIL_CODE = "payment_detail_code";
}
