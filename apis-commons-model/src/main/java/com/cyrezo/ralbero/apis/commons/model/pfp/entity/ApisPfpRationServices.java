/*
 * Maps one row tying a ration id, code and version to a validity status, with each field bound to
 * its column by @TableField. Lombok adds getters, chained setters and equals/hashCode that include
 * the BaseEntity fields. The constants repeat the column names.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>
 * 套餐项目_特色服务
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpRationServices extends BaseEntity {

    /**
     * Java serialization reads this value to match stored instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 套餐项目ID
     */
    @TableField("ration_id")
    private Long rationId;

    /**
     * 套餐项目代码
     */
    @TableField("ration_code")
    private String rationCode;

    /**
     * 套餐项目版本
     */
    @TableField("ration_version")
    private Integer rationVersion;

    /**
     * 生效状态
     */
    @TableField("valid_status")
    private Integer validStatus;

    public static final String RATION_ID = "ration_id";

    public static final String RATION_CODE = "ration_code";

    public static final String RATION_VERSION = "ration_version";

    public static final String VALID_STATUS = "valid_status";

}
