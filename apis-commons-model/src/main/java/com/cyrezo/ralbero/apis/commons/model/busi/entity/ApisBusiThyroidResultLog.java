/*
 * Maps a result log record to database columns through MyBatis-Plus, on top of the fields
 * inherited from BaseEntity. No @TableName is given, so MyBatis-Plus derives the table name from
 * the class name. Lombok setters return this for chaining, and equality includes the BaseEntity
 * fields.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiThyroidResultLog extends BaseEntity {
    private static final long serialVersionUID = 1L;


    @TableField(value = "serialNumber")

    private String serialNumber;

    @TableField(value = "acr")

    private String acr;

    @TableField(value = "tiRads")

    private String tiRads;

    @TableField(value = "isNormal")

    private Integer isNormal;

    @TableField(value = "fullPicUrl")

    private String fullPicUrl;

    @TableField(value = "status")

    private Integer status;

    /**
     * These constants repeat the camelCase column names exactly, so string-keyed query conditions
     * match the mapped columns.
     */
    public static final String SERIALNUMBER = "serialNumber";
   public static final String ACR = "acr";
   public static final String TIRADS = "tiRads";
   public static final String ISNORMAL = "isNormal";
   public static final String FULLPICURL = "fullPicUrl";
   public static final String STATUS = "status";
}
