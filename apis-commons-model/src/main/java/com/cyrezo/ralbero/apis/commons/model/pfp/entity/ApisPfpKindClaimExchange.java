/*
 * Describes one row linking an insurance kind to a claim cause and an accident result, each held
 * as a code and name pair of Strings, on top of the columns shared through BaseEntity. Lombok
 * supplies accessors, chainable setters and equality that includes the inherited fields.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 险别理赔类型对应关系表
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
public class ApisPfpKindClaimExchange extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 险别代码
     */
    @TableField(value = "kind_code")
    private String kindCode;

    /**
     * 险别名称
     */
    @TableField(value = "kind_name")
    private String kindName;

    /**
     * 出险类型代码
     */
    @TableField(value = "damage_code")
    private String damageCode;

    /**
     * 出险类型名称
     */
    @TableField(value = "damage_reason")
    private String damageReason;

    /**
     * 事故类型代码
     */
    @TableField(value = "damage_result_code")
    private String damageResultCode;

    /**
     * 事故类型名称
     */
    @TableField(value = "damage_result_type")
    private String damageResultType;

    public static final String KIND_CODE = "kind_code";

    public static final String KIND_NAME = "kind_name";

    public static final String DAMAGE_CODE = "damage_code";

    public static final String DAMAGE_REASON = "damage_reason";

    public static final String DAMAGE_RESULT_CODE = "damage_result_code";

    public static final String DAMAGE_RESULT_TYPE = "damage_result_type";
}
