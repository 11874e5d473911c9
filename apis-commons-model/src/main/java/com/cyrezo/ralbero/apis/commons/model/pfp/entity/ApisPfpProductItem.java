/*
 * Maps one product liability row, linking a product id, a clause code and an item code, to its
 * table columns through MyBatis-Plus. It also carries a validity status and a LocalDateTime
 * validity window. Lombok supplies accessors, chained setters and equality that also consults
 * BaseEntity.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisPfpProductItem extends BaseEntity{

    private static final long serialVersionUID=1L;

    /**
     * 产品id
     */
    @TableField(value = "product_id")
    private Long productId;

    /**
     * 条款代码
     */
    @TableField(value = "clause_code")
    private String clauseCode;

    /**
     * 责任代码
     */
    @TableField(value = "item_code")
    private String itemCode;

    /**
     * 责任中文名称
     */
    @TableField(value = "item_name")
    private String itemName;

    /**
     * 责任英文名称
     */
    @TableField(value = "item_ename")
    private String itemEname;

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

    public static final String CLAUSE_CODE = "clause_code";

    public static final String ITEM_CODE = "item_code";

    public static final String ITEM_NAME = "item_name";

    public static final String ITEM_ENAME = "item_ename";

    /**
     * validStatus and the two dates are separate columns, so a filter on status alone does not
     * restrict rows to the date window.
     */
    public static final String VALID_STATUS = "valid_status";

    public static final String VALID_DATE = "valid_date";

    public static final String INVALID_DATE = "invalid_date";

}
