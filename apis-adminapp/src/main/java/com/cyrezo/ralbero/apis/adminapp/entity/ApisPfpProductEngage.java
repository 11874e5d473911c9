/*
 * Holds one special-agreement row for a product, with codes, names, a description, an editable
 * flag and a validity window. MyBatis-Plus maps each field to its annotated column, and Lombok
 * supplies chained setters and equality that includes BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.Date;

@Data
@ToString
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisPfpProductEngage extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * The product identifier, like every wrapper-typed field here, stays null until set, so a
     * partly filled object can exist.
     */
    @TableField("product_id")
    private Long productId;

    /**
     * 特约代码
     */
    @TableField("engage_code")
    private String engageCode;

    /**
     * 特约中文名
     */
    @TableField("engage_name")
    private String engageName;

    /**
     * 特约英文名
     */
    @TableField("engage_ename")
    private String engageEname;

    /**
     * 是否允许编辑特约信息 1及0
     */
    @TableField("editable")
    private Integer editable;

    /**
     * 	特约说明
     */
    @TableField("engage_desc")
    private String engageDesc;

    /**
     * 	状态
     */
    @TableField("valid_status")
    private Integer validStatus;

    /**
     * 	生效日期
     */
    @TableField("valid_date")
    private Date validDate;

    /**
     * 失效日期
     */
    @TableField("invalid_date")
    private Date invalidDate;

    public static final String PRODUCT_ID = "product_id";
    public static final String ENGAGE_CODE = "engage_code";
    public static final String ENGAGE_NAME = "engage_name";
    public static final String ENGAGE_ENAME = "engage_ename";
    public static final String EDITABLE = "editable";
    public static final String ENGAGE_DESC = "engage_desc";
    public static final String VALID_STATUS = "valid_status";
    public static final String VALID_DATE = "valid_date";
    public static final String INVALID_DATE = "invalid_date";


}
