/*
 * Maps one row of a coverage payment table through MyBatis-Plus, tying each payment code and name
 * to its coverage both by kindId and by the clause and kind codes. It has the same Lombok
 * chaining, equality and toString behaviour, plus static column-name constants, as the coverage
 * entity.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 产品责任给付表
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper=true)
@ToString
public class ApisPfpProductKindPayment extends BaseEntity {

    /**
     * Fixed at 1 so the serialization id stays the same when fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 条款编码
     */
    @TableField(value = "clause_code")
    private String clauseCode;

    /**
     * 保险责任编码
     */
    @TableField(value = "kind_code")
    private String kindCode;

    /**
     * 保险责任给付编码
     */
    @TableField(value = "payment_code")
    private String paymentCode;

    /**
     * 保险责任给付名称
     */
    @TableField(value = "payment_name")
    private String paymentName;

    /**
     * 所属责任id
     */
    @TableField(value = "kind_id")
    private Long kindId;

    /**
     * 条款编码
     */
    public static final String CLAUSE_CODE = "clause_code";

    /**
     * 保险责任编码
     */
    public static final String KIND_CODE = "kind_code";

    /**
     * 保险责任给付编码
     */
    public static final String PAYMENT_CODE = "payment_code";

    /**
     * 保险责任给付名称
     */
    public static final String PAYMENT_NAME = "payment_name";

    /**
     * 所属责任id
     */
    public static final String KIND_ID = "kind_id";

}
