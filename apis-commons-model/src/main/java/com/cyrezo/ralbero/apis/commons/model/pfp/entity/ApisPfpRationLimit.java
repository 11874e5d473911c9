/*
 * Maps one row of a ration limit table to a Java object for MyBatis-Plus, binding each field to
 * its column through @TableField. Lombok generates the getters, setters, toString, equals and
 * hashCode, and the setters are chained. The public string constants repeat column names so
 * query-building code can refer to a column without retyping its string.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

/**
 * With chain = true each generated setter returns this, so a row can be built in one expression,
 * e.g. new ApisPfpRationLimit().setRationCode(c).setRationVersion(2). callSuper = true makes two
 * objects unequal when their BaseEntity fields differ, even if every field declared here matches.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpRationLimit extends BaseEntity {
    private static final long serialVersionUID = 1L;
    @TableField("ration_id")
    private Long rationId;
    @TableField("ration_code")
    private String rationCode;
    @TableField("ration_version")
    private Integer rationVersion;
    @TableField("valid_status")
    private String validStatus;
    @TableField("limit_code")
    private String limitCode;
    @TableField("limit_level")
    private Integer limitLevel;
    @TableField("clause_code")
    private String clauseCode;
    @TableField("kind_code")
    private String kindCode;
    @TableField("item_code")
    private String itemCode;
    @TableField("payment_code")
    private String paymentCode;
    @TableField("payment_detail_code")
    private String paymentDetailCode;
    @TableField("limit_code1")
    private String limitCode1;
    @TableField("limits_to")
    private String limitsTo;
    /**
     * BigDecimal keeps the amount exact, but its equals also compares scale: 1.0 and 1.00 are not
     * equal under equals while compareTo returns 0, and the generated equals of this class uses
     * equals.
     */
    @TableField("limit_value")
    private BigDecimal limitValue;
    @TableField("limit_value1")
    private BigDecimal limitValue1;
    @TableField("limit_name")
    private String limitName;
    @TableField("limit_name1")
    private String limitName1;
    @TableField("limit_type")
    private String limitType;
    @TableField("limit_unit")
    private String limitUnit;
    @TableField("limit_unit1")
    private String limitUnit1;
    @TableField("remark")
    private String remark;

    /**
     * Sixteen of the twenty-one mapped columns have a constant; limit_name, limit_name1,
     * limit_unit, limit_unit1 and remark have none, so a query on those columns must spell out the
     * column string.
     */
    public static final String    RATION_ID = "ration_id";
    public static final String    RATION_CODE = "ration_code";
    public static final String    RATION_VERSION = "ration_version";
    public static final String    VALID_STATUS = "valid_status";
    public static final String    LIMIT_CODE = "limit_code";
    public static final String    LIMIT_LEVEL = "limit_level";
    public static final String    CLAUSE_CODE = "clause_code";
    public static final String    KIND_CODE = "kind_code";
    public static final String    ITEM_CODE = "item_code";
    public static final String    PAYMENT_CODE = "payment_code";
    public static final String    PAYMENT_DETAIL_CODE = "payment_detail_code";
    public static final String    LIMIT_CODE1 = "limit_code1";
    public static final String    LIMITS_TO = "limits_to";
    public static final String    LIMIT_VALUE = "limit_value";
    public static final String    LIMIT_VALUE1 = "limit_value1";
    public static final String    LIMIT_TYPE = "limit_type";
}
