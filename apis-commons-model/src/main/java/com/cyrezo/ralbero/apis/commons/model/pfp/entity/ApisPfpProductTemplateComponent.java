/*
 * Binds one database row to a Java object through MyBatis-Plus, with each private field tied to
 * its column by @TableField. Lombok generates the getters, the chained setters and toString. The
 * public string constants repeat the same column names so query code can refer to columns without
 * writing literals.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Equality and hash code include the BaseEntity fields as well as these, and the Lombok setters
 * return this so calls can be chained.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisPfpProductTemplateComponent extends BaseEntity {

    /**
     * Pins the Java serialization version id so that editing fields does not change it.
     */
    private static final long serialVersionUID = 1L;

    @TableField("template_id")
    private Long templateId;

    @TableField("comp_business_type")
    private String compBusinessType;

    @TableField("component_type")
    private String componentType;

    @TableField("component_position")
    private String componentPosition;

    @TableField("component_id")
    private String componentId;

    @TableField("component_name")
    private String componentName;

    /**
     * Wrapper types such as Integer and Long allow a null column value, so callers must check
     * disOrder, hasDynamicField and maxDynamicAllowed for null before unboxing them.
     */
    @TableField("dis_order")
    private Integer disOrder;

    @TableField("has_dynamic_field")
    private Integer hasDynamicField;

    @TableField("dynamic_first_field")
    private String dynamicFirstField;

    @TableField("max_dynamic_allowed")
    private Integer maxDynamicAllowed;

    @TableField("component_url")
    private String componentUrl;

    @TableField("product_dynafields")
    private String productDynafields;

    public static final String TEMPLATE_ID = "template_id";

    public static final String COMP_BUSINESS_TYPE = "comp_business_type";

    public static final String COMPONENT_TYPE = "component_type";

    public static final String COMPONENT_POSITION = "component_position";

    public static final String COMPONENT_ID = "component_id";

    public static final String COMPONENT_NAME = "component_name";

    public static final String DIS_ORDER = "dis_order";

    public static final String HAS_DYNAMIC_FIELD = "has_dynamic_field";

    public static final String DYNAMIC_FIRST_FIELD = "dynamic_first_field";

    public static final String MAX_DYNAMIC_ALLOWED = "max_dynamic_allowed";

    public static final String COMPONENT_URL = "component_url";

    public static final String PRODUCT_DYNAFIELDS = "product_dynafields";

}
