/*
 * Maps one row of health-check details tied to a ration health id: a code, a name, an English name
 * and a file name, each bound to its column by @TableField. Lombok supplies getters, chained
 * setters and equals/hashCode that include the BaseEntity fields. The constants repeat the column
 * names.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>
 * 体检
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpRationPfchealth extends BaseEntity {

    /**
     * Java serialization checks this value when an instance is read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 套餐体检ID
     */
    @TableField("ration_health_id")
    private Long rationHealthId;

    /**
     * 体检代码
     */
    @TableField("health_code")
    private String healthCode;

    /**
     * 体检名称
     */
    @TableField("health_name")
    private String healthName;

    /**
     * 体检英文名称
     */
    @TableField("health_ename")
    private String healthEname;

    /**
     * 体检链接
     */
    @TableField("file_name")
    private String fileName;

    public static final String RATION_HEALTH_ID = "ration_health_id";

    public static final String HEALTH_CODE = "health_code";

    public static final String HEALTH_NAME = "health_name";

    public static final String HEALTH_ENAME = "health_ename";

    public static final String FILE_NAME = "file_name";

}
