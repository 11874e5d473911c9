/*
 * Links an insurance kind to one of its liabilities through the clause, kind and payment codes
 * plus kindId. Lombok generates chainable accessors, equals, hashCode and toString over these
 * fields and the BaseEntity ones.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p>
 * 险种责任关联表
 * </p>
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisPfpProductKindPayment extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 条款编码（GP）
     */
    @TableField("clause_code")
    private String clauseCode;

    /**
     * 险种编码（KI）
     */
    @TableField("kind_code")
    private String kindCode;

    /**
     * 责任编码（PA）
     */
    @TableField("payment_code")
    private String paymentCode;

    /**
     * 责任名称
     */
    @TableField("payment_name")
    private String paymentName;

    /**
     * 险种表ID
     */
    @TableField("kind_id")
    private Long kindId;

    public static final String CLAUSE_CODE = "clause_code";

    public static final String KIND_CODE = "kind_code";

    public static final String PAYMENT_CODE = "payment_code";

    public static final String PAYMENT_NAME = "payment_name";

    public static final String KIND_ID = "kind_id";

}
