/*
 * Maps one row of the apis_busi_uw_insured table to a Java object through MyBatis-Plus
 * annotations. Lombok generates getters, equals/hashCode and setters that return the object, so
 * setters can be chained. Most fields are stored in the column named in their @TableField
 * annotation. Two fields exist only in memory. String constants repeat the column names so code
 * can refer to them by name.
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
 * Because equals/hashCode call the superclass, two objects are equal only if the fields inherited
 * from BaseEntity also match, not just the fields declared here.
 */
@TableName("apis_busi_uw_insured")
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiUwInsured extends BaseEntity {
    private static final long serialVersionUID = 1L;
    @TableField("order_no")
    private String orderNo;
    @TableField("uw_id")
    private String uwId;
    @TableField("name")
    private String name;
    @TableField("id_type")
    private String idType;
    @TableField("id_no")
    private String idNo;
    /**
     * Height, weight, money values and the deductible use BigDecimal, so decimal values are kept
     * exactly rather than rounded as with double.
     */
    @TableField("height")
    private BigDecimal height;
    @TableField("weight")
    private BigDecimal weight;
    @TableField("include_exp_hosp")
    private String includeExpHosp;
    @TableField("deductible_hosp")
    private BigDecimal deductibleHosp;
    @TableField("occupation_code")
    private String occupationCode;
    @TableField("occupation_name")
    private String occupationName;
    @TableField("premium")
    private BigDecimal premium;
    @TableField("amount")
    private BigDecimal amount;
    @TableField("ration_code")
    private String rationCode;
    @TableField("ration_name")
    private String rationName;
    @TableField("status")
    private String status;
    @TableField("add_info")
    private String addInfo;
    @TableField("add_end_time")
    private LocalDateTime addEndTime;
    /**
     * With exist = false, MyBatis-Plus maps this field and uwExpireTime to no column. Inserts and
     * updates skip them, and selects leave them null unless other code sets them.
     */
    @TableField(exist = false)
    private String uwRsCode;
    @TableField(exist = false)
    private LocalDateTime uwExpireTime;



    public final static String ORDER_NO="order_no";
    public final static String UW_ID="uw_id";
    public final static String NAME="name";
    public final static String ID_TYPE="id_type";
    public final static String ID_NO="id_no";
    public final static String HEIGHT="height";
    public final static String WEIGHT="weight";
    public final static String INCLUDE_EXP_HOSP="include_exp_hosp";
    public final static String DEDUCTIBLE_HOSP="deductible_hosp";
    public final static String OCCUPATION_CODE="occupation_code";
    public final static String OCCUPATION_NAME="occupation_name";
    public final static String PREMIUM="premium";
    public final static String AMOUNT="amount";
    public final static String RATION_CODE="ration_code";
    public final static String RATION_NAME="ration_name";
    public final static String STATUS="status";
    public final static String ADD_INFO="add_info";
    public final static String ADD_END_TIME="add_end_time";
}
