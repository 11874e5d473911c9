/*
 * Maps one product engagement row to its table columns through MyBatis-Plus, including an editable
 * flag, a validity status and a validity window bounded by two LocalDateTime values. Lombok builds
 * accessors, setters that return the entity for chaining, and equality that also consults
 * BaseEntity.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * With callSuper set to true, two instances with equal fields here can still be unequal when
 * BaseEntity's equals tells them apart.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisPfpProductEngage extends BaseEntity{

    private static final long serialVersionUID=1L;

    /**
     * 产品id
     */
    @TableField(value = "product_id")
    private Long productId;

    /**
     * 特约代码
     */
    @TableField(value = "engage_code")
    private String engageCode;

    /**
     * 特约中文名称
     */
    @TableField(value = "engage_name")
    private String engageName;

    /**
     * 特约英文名称
     */
    @TableField(value = "engage_ename")
    private String engageEname;

    /**
     * 是否可编辑
     */
    @TableField(value = "editable")
    private Integer editable;

    /**
     * 特约描述
     */
    @TableField(value = "engage_desc")
    private String engageDesc;

    /**
     * 有效状态
     */
    @TableField(value = "valid_status")
    private Integer validStatus;

    /**
     * 生效时间
     */
    @TableField(value = "valid_date")
    private LocalDateTime validDate;

    /**
     * 失效时间
     */
    @TableField(value = "invalid_date")
    private LocalDateTime invalidDate;

    public static final String PRODUCT_ID = "product_id";

    public static final String ENGAGE_CODE = "engage_code";

    public static final String ENGAGE_NAME = "engage_name";

    public static final String ENGAGE_ENAME = "engage_ename";

    public static final String EDITABLE = "editable";

    public static final String ENGAGE_DESC = "engage_desc";

    public static final String VALID_STATUS = "valid_status";

    /**
     * Both date columns map to LocalDateTime, so conditions on them compare full date-times rather
     * than calendar dates.
     */
    public static final String VALID_DATE = "valid_date";

    public static final String INVALID_DATE = "invalid_date";

}
