/*
 * Maps one row of apis_pfs_insured_type through MyBatis-Plus: an insured type and name with an
 * Integer age range. Both age bounds are boxed, so they are null when the column holds SQL NULL.
 * Lombok supplies accessors, chained setters and equals/hashCode that include inherited fields.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
@ToString
@TableName("apis_pfs_insured_type")
public class ApisPfsInsuredType extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 	主建档人ID
     */
    @TableField("insured_type")
    private String insuredType;

    /**
     * 主建档人名称
     */
    @TableField("insured_name")
    private String insuredName;

    /**
     * 投保年龄下限
     */
    @TableField("age_from")
    private Integer ageFrom;

    /**
     * 投保年龄上限
     */
    @TableField("age_to")
    private Integer ageTo;


    public static final String INSURED_TYPE = "insured_type";

    public static final String INSURED_NAME = "insured_name";

    public static final String AGE_FROM = "age_from";

    public static final String AGE_TO = "age_to";
}
