/*
 * Maps one endorsement-type row for a product through MyBatis-Plus column annotations, while
 * Lombok generates accessors whose setters return the object so calls can chain, and equality also
 * compares fields inherited from BaseEntity.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@ToString
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisPfpProductEndorseType extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableField("product_id")
    private Long productId;

    /**
     * 批单类型代码
     */
    @TableField("endorse_type_code")
    private String endorseTypeCode;
    /**
     * 	批单类型中文名
     */
    @TableField("endorse_type_name")
    private String endorseTypeName;

    /**
     * 	批单类型英文名
     */
    @TableField("endorse_type_ename")
    private String endorseTypeEname;

    public static final String PRODUCT_ID = "product_id";
    public static final String ENDORSE_TYPE_CODE = "endorse_type_code";
    public static final String ENDORSE_TYPE_NAME = "endorse_type_name";
    public static final String ENDORSE_TYPE_ENAME = "endorse_type_ename";

}
