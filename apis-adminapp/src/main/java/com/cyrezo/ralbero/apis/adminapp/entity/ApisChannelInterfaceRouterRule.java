/*
 * Maps one routing-rule row to a table through MyBatis-Plus, with each field bound to a column,
 * and Lombok generating the accessors, toString, equals and hashCode.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisChannelInterfaceRouterRule extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("router_id")
    private Long routerId;

    @TableField("valid_flag")
    private Integer validFlag;

    @TableField("field_name")
    private String fieldName;

    @TableField("expression")
    private String expression;

    @TableField("business_type")
    private String businessType;
    /**
     * Not a table column: MyBatis-Plus leaves it out of generated SQL, so it stays null unless the
     * caller sets it.
     */
    @TableField(exist = false)
    private String interFaceUrl;

    public static final String RUOTER_ID = "router_id";

    public static final String VALID_FLAG = "valid_flag";

    public static final String FIELD_NAME = "field_name";

    public static final String EXPRESSION = "expression";

    public static final String BUSINESS_TYPE = "business_type";
}
