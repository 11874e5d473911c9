/*
 * Maps one row of a payment group table through MyBatis-Plus. It carries the same rate-version,
 * clause and kind columns as ApisPfpRationKind, plus a payment group code and its Chinese and
 * English names. Every field is persisted through @TableField, and the string constants repeat the
 * column names for building query conditions. It extends the BaseEntity of the commons model
 * package, not the one in the admin app entity package.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Lombok's generated equals and hashCode cover the BaseEntity fields through callSuper = true,
 * plus all nine fields below. Setters return this, so they can be chained when building an
 * instance.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisPfpRationKindPayment extends BaseEntity {
    /**
     * Keep this constant across field changes so that previously serialized instances still
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** 费率版本id */
    @TableField(value = "ration_id")
    private Long rationId;

    /** 费率版本编码 */
    @TableField(value = "ration_code")
    private String rationCode;

    /** 费率版本号 */
    @TableField(value = "ration_version")
    private Integer rationVersion;

    /** 有效状态 */
    @TableField(value = "valid_status")
    private Integer validStatus;

    /** 条款代码 */
    @TableField(value = "clause_code")
    private String clauseCode;

    /** 险别代码 */
    @TableField(value = "kind_code")
    private String kindCode;

    /** 赔款组代码 */
    @TableField(value = "payment_code")
    private String paymentCode;

    /** 赔款组中文名 */
    @TableField(value = "payment_name")
    private String paymentName;

    /** 赔款组英文名 */
    @TableField(value = "payment_ename")
    private String paymentEname;

    /** 费率版本id */
    public final static String RATION_ID = "ration_id";

    /** 费率版本编码 */
    public final static String RATION_CODE = "ration_code";

    /** 费率版本号 */
    public final static String RATION_VERSION = "ration_version";

    /** 有效状态 */
    public final static String VALID_STATUS = "valid_status";

    /** 条款代码 */
    public final static String CLAUSE_CODE = "clause_code";

    /** 险别代码 */
    public final static String KIND_CODE = "kind_code";

    /** 赔款组代码 */
    public final static String PAYMENT_CODE = "payment_code";

    /** 赔款组中文名 */
    public final static String PAYMENT_NAME = "payment_name";

    /** 赔款组英文名 */
    public final static String PAYMENT_ENAME = "payment_ename";
}
