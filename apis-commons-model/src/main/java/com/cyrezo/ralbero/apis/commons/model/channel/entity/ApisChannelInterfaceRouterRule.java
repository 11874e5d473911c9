/*
 * Maps one row of the routing rule table to an object via MyBatis-Plus, with chained Lombok
 * setters and equality that includes BaseEntity's fields.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 路由规则表
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisChannelInterfaceRouterRule extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Holds a Long stored in ruoter_id; nothing in this class checks that it refers to an existing
     * row.
     */
    @TableField(value = "ruoter_id")
    private Long ruoterId;

    @TableField(value = "valid_flag")
    private Integer validFlag;

    @TableField(value = "field_name")
    private String fieldName;

    @TableField(value = "expression")
    private String expression;

    @TableField(value = "business_type")
    private String businessType;
    public static final String RUOTER_ID = "ruoter_id";

    public static final String VALID_FLAG = "valid_flag";

    public static final String FIELD_NAME = "field_name";

    public static final String EXPRESSION = "expression";

    public static final String BUSINESS_TYPE = "business_type";

}
