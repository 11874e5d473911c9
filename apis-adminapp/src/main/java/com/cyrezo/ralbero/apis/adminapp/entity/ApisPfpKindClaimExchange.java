/*
 * Maps one row linking an insurance kind to a damage reason and a damage result through
 * MyBatis-Plus, each field bound to its column by @TableField. Lombok generates chained setters,
 * equals and hashCode that include BaseEntity's fields, and a toString limited to the fields
 * declared here.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@ToString
public class ApisPfpKindClaimExchange extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 险种编码
     */
    @TableField("kind_code")
    private String kindCode;

    /**
     * 险种名称
     */
    @TableField("kind_name")
    private String kindName;

    /**
     * 理由编码
     */
    @TableField("damage_code")
    private String damageCode;

    /**
     * 理由名称
     */
    @TableField("damage_reason")
    private String damageReason;

    /**
     * 损伤结果编码
     */
    @TableField("damage_result_code")
    private String damageResultCode;

    /**
     * 损伤结果名称
     */
    @TableField("damage_result_type")
    private String damageResultType;


    
    

//    对应存储的字段名称
    public static final String KIND_CODE = "kind_code";

    public static final String KIND_NAME = "kind_name";

    public static final String DAMAGE_CODE = "damage_code";

    public static final String DAMAGE_REASON = "damage_reason";

    public static final String DAMAGE_RESULT_CODE = "damage_result_code";

    public static final String DAMAGE_RESULT_TYPE = "damage_result_type";

}
