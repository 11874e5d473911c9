/*
 * Represents one coverage item row tied to a product and a clause code, with names in two
 * languages, a status and validity dates. MyBatis-Plus maps fields through their annotations, and
 * Lombok supplies chained setters and equality that includes BaseEntity fields.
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
public class ApisPfpProductItem extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("product_id")
    private Long productId;

    /**
     * The clause code is held as plain text, so it links the item to a clause only by value, not
     * through an object reference.
     */
    @TableField("clause_code")
    private String clauseCode;

    /**
     * 责任代码
     */
    @TableField("item_code")
    private String itemCode;

    /**
     * 责任中文名
     */
    @TableField("item_name")
    private String itemName;

    /**
     * 	责任英文名
     */
    @TableField("item_ename")
    private String itemEname;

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
    public static final String CLAUSE_CODE = "clause_code";
    public static final String ITEM_CODE = "item_code";
    public static final String ITEM_NAME = "item_name";
    public static final String ITEM_ENAME = "item_ename";
    public static final String VALID_STATUS = "valid_status";
    public static final String VALID_DATE = "valid_date";
    public static final String INVALID_DATE = "invalid_date";

}
