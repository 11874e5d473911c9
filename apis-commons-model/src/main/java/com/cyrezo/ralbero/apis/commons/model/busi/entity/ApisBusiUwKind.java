/*
 * Maps one row of the apis_busi_uw_kind table to a Java object through MyBatis-Plus. Lombok
 * generates chainable setters and an equals/hashCode that includes BaseEntity fields. It shares
 * the uw_id and ration_code column names with ApisBusiUwInsured.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

@TableName("apis_busi_uw_kind")
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiUwKind  extends BaseEntity {
    private static final long serialVersionUID = 1L;
    @TableField("uw_id")
    private String uwId;
    @TableField("ration_code")
    private String rationCode;
    @TableField("clause_code")
    private String clauseCode;
    @TableField("kind_code")
    private String kindCode;
    @TableField("kind_name")
    private String kindName;
    /**
     * Kept as BigDecimal so decimal amounts stay exact.
     */
    @TableField("amount")
    private BigDecimal amount;


    public final static String UW_ID="uw_id";
    public final static String RATION_CODE="ration_code";
    public final static String CLAUSE_CODE="clause_code";
    public final static String KIND_CODE="kind_code";
    public final static String KIND_NAME="kind_name";
    public final static String AMOUNT="amount";
}
