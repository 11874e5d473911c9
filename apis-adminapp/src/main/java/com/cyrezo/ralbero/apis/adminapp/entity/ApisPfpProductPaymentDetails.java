/*
 * Maps one row of a payment detail table to a MyBatis-Plus entity, binding each field to a column
 * with @TableField and repeating each column name as a public constant. Lombok supplies chained
 * setters, toString, and an equals and hashCode that include BaseEntity's fields.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p>
 * 套餐明细
 * </p>
 *
 */
@Accessors(chain = true)
@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisPfpProductPaymentDetails extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("clause_code")
    private String clauseCode;

    @TableField("kind_code")
    private String kindCode;

    @TableField("payment_code")
    private String paymentCode;

    @TableField("payment_detail_name")
    private String paymentDetailName;

    /**
     * A boxed Long, so a NULL column stays null here and unboxing it would throw.
     */
    @TableField("payment_id")
    private Long paymentId;

    @TableField("payment_detail_code")
    private String paymentDetailCode;


    public static final String CLAUSE_CODE = "clause_code";

    public static final String KIND_CODE = "kind_code";

    public static final String PAYMENT_CODE = "payment_code";

    public static final String PAYMENT_DETAIL_NAME = "payment_detail_name";

    public static final String PAYMENT_ID = "payment_id";

    public static final String PAYMENT_DETAIL_CODE = "payment_detail_code";
}
