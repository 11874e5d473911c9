/*
 * Maps one product endorsement-type row to its table columns through MyBatis-Plus, and Lombok
 * generates the accessors. Setters return the entity so calls can be chained, and equals and
 * hashCode also consult BaseEntity's own equals and hashCode.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisPfpProductEndorseType extends BaseEntity{

    private static final long serialVersionUID=1L;

    /**
     * 产品id
     */
    @TableField(value = "product_id")
    private Long productId;

    /**
     * 批改类型代码
     */
    @TableField(value = "endorse_type_code")
    private String endorseTypeCode;

    /**
     * 批改类型中文名称
     */
    @TableField(value = "endorse_type_name")
    private String endorseTypeName;

    /**
     * 批改类型英文名称
     */
    @TableField(value = "endorse_type_ename")
    private String endorseTypeEname;

    public static final String PRODUCT_ID = "product_id";

    public static final String ENDORSE_TYPE_CODE = "endorse_type_code";

    public static final String ENDORSE_TYPE_NAME = "endorse_type_name";

    public static final String ENDORSE_TYPE_ENAME = "endorse_type_ename";

}
